package com.tf.write.model.list;

import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.event.DocumentListener;
import com.tf.write.model.event.EventListenerList;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.util.FormatUtil;

import java.util.ArrayList;

/**
 * 문서에 있는 목록이 가질 번호를 인덱스만 알면 리턴해 주기 위해 작성된 클래스
 * 
 * 
 */
public class ListNumberManager implements DocumentListener
{
	/** ListInfo를 담고 있는 Collection */
	private ArrayList<ListInfo> listInfos = null;

	/** 이벤트를 담고 있는 Collection */
	private EventListenerList listenerList = new EventListenerList();

	/** ListNumber 값을 제공하는 Document */
	private Document doc = null;

	/** @param doc */
	public ListNumberManager(Document doc)
	{
		this.doc = doc;
	}

	/**
	 * 매개변수로 주어진 <br>
	 * 목록에 대한 리스트를 추가한다
	 * 
	 * @param element
	 */
	public void addList(Story.Element element)
	{
		// Only paragraphs (w_p) can carry numbering; other elements are ignored.
		if (element != null && element.getTag() == XML.Tag.w_p)
		{
			ListProperties lp = ParagraphPropertiesResolver.getListPr(element);
			addList(element, lp);
		}
	}

	/**
	 * 매개변수로 주어진 <br>
	 * 목록에 대한 리스트를 추가한다
	 * 
	 * @param element
	 */
	public void addList(Story.Element element, ListProperties lp)
	{
		if (lp != null && element != null && element.getTag() == XML.Tag.w_p)
		{

			// Created on the first numbered paragraph, so getListInfo must allow null.
			if (listInfos == null)
			{
				listInfos = new ArrayList<ListInfo>();
			}

			addListElement(new ListElement(element, lp));

		}

	}

	/**
	 * 주어진 번호를 가지고 있는 목록을 찾아 기존에 참조된 리스트인지 판단하여 값을 리턴하거나 새로운 번호를
	 * 생성하여 이를 이벤트를 통해 주위 리스너들에게 전파한다
	 * 
	 * @param listElement
	 */
	private void addListElement(ListElement listElement)
	{
		// Elements are grouped by ilfo. A paragraph whose start and end offsets match one already
		// held is not added again.
		ListInfo info = getListInfo(listElement.getIlfo());
		if (info != null)
		{
			if (!info.containList(listElement.getParaElement()))
			{
				info.addList(listElement);
			}
		}
		else
		{
			info = new ListInfo(listElement.ilfo);
			info.addList(listElement);
			listInfos.add(info);
		}
	}

	/**
	 * 매개변수를 통해 넘어온 엘리먼트에 해당하는 ListElement를 반환한다
	 * 
	 * @param p
	 * @return element
	 */
	public ListElement getListElement(Story.Element p)
	{
		ListProperties lp = ParagraphPropertiesResolver.getListPr(p);
		if (lp == null)
		{
			return null;
		}
		// Matched by ilfo, then ilvl, then exact start and end offsets, not by object identity. A
		// paragraph whose offsets changed after it was added is not found.
		ListInfo info = getListInfo(lp.getIlfo(true));
		if (info != null)
		{
			ListElement element;
			Story.Element para;
			for (int i = 0, size = info.getElementCount(); i < size; ++i)
			{
				element = info.getList(i);

				// 현재 엘리먼트의 레벨과 주어진 엘리먼트의 레벨이 일치할 때만 유효값이 나온다
				if (element.getIlvl() != lp.getIlvl(true))
				{
					continue;
				}

				para = element.getParaElement();
				// 같은 엘리먼트를 발견한 경우 그 엘리먼트를 리턴한다
				if (p.getStartOffset() == para.getStartOffset() && p.getEndOffset() == para.getEndOffset())
				{
					return element;
				}
			}
		}
		return null;
	}

	/**
	 * ilfo 값에 대해 해당하는 ListInfo를 반환한다
	 * 
	 * @param ilfo
	 * @return
	 */
	protected ListInfo getListInfo(int ilfo)
	{
		ListInfo info = null;
		if (listInfos != null)
		{
			for (int i = 0, size = listInfos.size(); i < size; ++i)
			{
				info = listInfos.get(i);
				if (ilfo == info.getIlfo())
				{
					// 목록 id가 같은 경우 해당 ListInfo를 리턴한다
					return info;
				}
			}
		}

		return null;
	}

	/**
	 * 매개변수를 통해 넘어온 엘리먼트에 대한 숫자 정보를 String으로 반환한다
	 * 
	 * @param p
	 * @return lvlText
	 */
	public String getListNumberString(Story.Element p)
	{
		ListElement element = getListElement(p);

		if (element != null)
		{
			return element.getListNumberString();
		}
		return null;
	}

	public void fireListUpdate(ListNumberEvent evt)
	{
		// EventListenerList stores class/listener pairs, so stepping by 2 from the end visits the
		// newest listener first.
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == ListNumberListener.class)
			{
				((ListNumberListener) listeners[i + 1]).updateList(evt);
			}
		}
	}

	/**
	 * Sends evt, then a CHANGE (2) event for each element from startIndex on whose level equals
	 * level.
	 */
	private void fireListUpdate(ArrayList<ListElement> list, int startIndex, int level, ListNumberEvent evt)
	{
		fireListUpdate(evt);
		for (; startIndex < list.size(); ++startIndex)
		{
			if (list.get(startIndex).getIlvl() == level)
			{
				fireListUpdate(new ListNumberEvent(list.get(startIndex).getParaElement(), 2));
			}
		}
	}

	/**
	 * 리스트에 번호를 생성할 때와 변경할 때 주로 호출된다
	 * 
	 * @param element
	 * @return
	 */
	private String createComplexListString(ListElement element)
	{
		Story.Element paraElement = element.getParaElement();

		Lvl lvl = ListUtils.getLvl(paraElement.getPropertiesPool(), ParagraphPropertiesResolver.getListPr(paraElement));
		ListDef listDef = ListUtils.getListDef(paraElement.getPropertiesPool(), ParagraphPropertiesResolver.getListPr(paraElement));
		String lvlText = null;

		if (lvl != null)
		{
			lvlText = lvl.getLvlText(true);
		}

		if (lvlText == null || lvlText.length() == 0)
		{
			return "";
		}

		// Each '%' plus a digit becomes that level's number, digit minus one being the zero-based
		// level. With start 1, "%1.%2." gives "2.3." for the third level-1 item under the second
		// level-0 item.
		char[] textPortions = lvlText.toCharArray();
		StringBuffer listNumberString = new StringBuffer();

		char c = 0;
		int lvlNumber = 0;
		int nextIndex = 0;
		int elementIndex = 0;
		int number = 0;

		for (int i = 0; i < textPortions.length; i++)
		{
			if (textPortions[i] == '%')
			{
				// A trailing '%' has no level digit and is copied as is.
				if (i == textPortions.length - 1)
				{
					listNumberString.append(textPortions[i]);
					// % 문자가 가장 마지막에 있기 때문에 여기서 그냥 나가도 된다
					break;
				}

				// % 다음 문자는 레벨 번호이며 처리 후 건너뛴다
				nextIndex = i + 1;
				if (lvl != null)
				{
					try
					{
						// Only one character after '%' is read. A non-digit throws, and both it
						// and the '%' are left out of the output.
						lvlNumber = Integer.parseInt(String.valueOf(textPortions[nextIndex])) - 1;

						elementIndex = getElementIndexForLevel(element, lvlNumber);

						// The start value comes from that level's own entry in the ListDef. If
						// that entry is null, this paragraph's level start is used.
						if (listDef.getLvl(true).get(lvlNumber) == null)
						{
							number = lvl.getStart(true).intValue() + elementIndex;
						}
						else
						{
							number = listDef.getLvl(true).get(lvlNumber).getStart(true).intValue() + elementIndex;
						}

						// Numbering의 값을 알기 위해 numberFormat에 전달한다
						listNumberString.append(FormatUtil.getNumberFormatter((listDef.getLvl(true).get(lvlNumber) == null ? lvl : listDef.getLvl(true).get(lvlNumber)).getNfc(true).intValue()).format(number));
						i = nextIndex;
					}
					catch (FormatUtil.FieldException e)
					{
						// If formatting fails, 0 is written instead of the number.
						listNumberString.append(0);
						i = nextIndex;
					}
					catch (NumberFormatException e2)
					{
						i = nextIndex;
					}
				}
				else
				{
					i = nextIndex;
				}
			}
			else
			{
				c = textPortions[i];
				listNumberString.append(c);
			}
		}
		return listNumberString.toString();
	}

	/**
	 * 주어진 레벨에 대해 현재 엘리먼트가 가지고 있는 인덱스를 반환하는 메소드.<br>
	 * 상위 레벨에 연결되는 하위레벨에 대해서는 고려하지 않는다<br>
	 * 외부에서 이리로 오는 진입점은 private method인 createComplexListString 메소드를 통해 이루어 진다
	 * 
	 * @param listElement
	 * @param level
	 * @return elementIndex
	 */
	private int getElementIndexForLevel(ListElement listElement, int level)
	{
		// Returns how many earlier elements at level lie under the same parent, zero-based. It
		// walks back from this element and stops at the first lower level. For levels [0,1,1,0,1]
		// and the last element, level 1 gives 0 and level 0 gives 1.
		Story.Element p = listElement.getParaElement();
		ListProperties lp = ParagraphPropertiesResolver.getListPr(p);
		if (lp == null)
		{
			return 0;
		}
		ListInfo info = getListInfo(lp.getIlfo(true));

		int index = 0;
		if (info != null)
		{
			ListElement element;
			Story.Element para;

			for (int i = 0, size = info.getElementCount(); i < size; ++i)
			{
				element = info.getList(i);
				// 현재 엘리먼트의 레벨과 주어진 엘리먼트의 레벨이 일치할 때만 유효값이 나온다
				if (element.getIlvl() != lp.getIlvl(true))
				{
					continue;
				}

				para = element.getParaElement();
				// 같은 엘리먼트를 발견한 경우 그 위치를 기억한다
				if (p.getStartOffset() == para.getStartOffset() && p.getEndOffset() == para.getEndOffset())
				{
					// If the element is not found, index stays 0 and the backward walk starts at
					// the first element.
					index = i;
					break;
				}
			}

			int count = 0;
			listElement = null;
			for (; index >= 0; --index)
			{
				listElement = info.getList(index);
				if (listElement.getIlvl() == level)
				{
					++count;
				}
				if (listElement.getIlvl() < level)
				{
					break;
				}
			}
			index = count;
		}

		// A count of 0 or 1 both give index 0.
		return index > 0 ? index - 1 : 0;
	}

	/**
	 * 목록에 대한 하나의 엘리먼트에 대한 정보를 가지고 있는 클래스
	 * 
	 * 
	 */
	class ListElement
	{
		/** 목록의 아이디 */
		private int ilfo = 0;
		/** 목록의 레벨 */
		private int ilvl = 0;
		/** 방금 입력된 스트링 형태의 번호 */
		private String listNumberString = null;
		/** 목록정보 */
		private Story.Element p = null;

		/**
		 * @param p
		 * @param lp
		 */
		public ListElement(Story.Element p, ListProperties lp)
		{
			super();
			this.p = p;
			this.ilfo = lp.getIlfo(true);
			this.ilvl = lp.getIlvl(true);
		}

		/**
		 * @return the ilfo
		 */
		public int getIlfo()
		{
			return ilfo;
		}

		/**
		 * @return the ilvl
		 */
		public int getIlvl()
		{
			return ilvl;
		}

		/**
		 * @return the p
		 */
		public Story.Element getParaElement()
		{
			return p;
		}

		/**
		 * @return the listNumberString
		 */
		public String getListNumberString()
		{
			// Cached until clearListNumberString. Inserts ahead of this element clear it so it is
			// rebuilt.
			if (listNumberString == null)
			{
				listNumberString = createComplexListString(this);
			}

			return listNumberString;
		}

		public void clearListNumberString()
		{
			listNumberString = null;
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return p + " , info : " + ilfo + " , ilvl : " + ilvl;
		}
	}

	/**
	 * 한 아이디에 해당하는, 문서에 있는 목록정보를 모아놓은 리스트
	 * 
	 * 
	 */
	class ListInfo
	{
		/** list ID, each list has different integer value to identify */
		private int ilfo = 0;

		/** 하위에 가지고 있는 Element 정보들 */
		private ArrayList<ListElement> listElements = null;

		/**
		 * @param info
		 */
		public ListInfo(int info)
		{
			super();
			this.ilfo = info;
		}

		/**
		 * @return the ilfo
		 */
		public int getIlfo()
		{
			return ilfo;
		}

		/**
		 * 매개변수로 넘어온 Element를 listElements 리스트에 추가한다
		 * 
		 * @param element
		 */
		public void addList(ListElement element)
		{
			// Keeps listElements ordered by paragraph start offset, and clears or reports the
			// numbers that the insert shifts.
			if (listElements == null)
			{
				listElements = new ArrayList<ListElement>();
			}
			int startOffset = element.getParaElement().getStartOffset();

			// A 0..0 paragraph added after others counts as starting where the last element ends,
			// so it is appended rather than put first.
			if (listElements.size() > 0 && element.getParaElement().getStartOffset() == 0 && element.getParaElement().getEndOffset() == 0)
			{
				startOffset = listElements.get(listElements.size() - 1).getParaElement().getEndOffset();
			}

			if (listElements.size() == 0) // 아무것도 없는 경우
			{
				listElements.add(element);
			}
			else
			{
				// 0번째 element에게 translate된 경우
				if (startOffset == 0)
				{
					listElements.add(0, element);
					fireListUpdate(listElements, 0, listElements.get(0).getIlvl(), new ListNumberEvent(element.getParaElement(), 0));
					int size = listElements.size();
					for (int i = 1; i < size; i++)
					{
						listElements.get(i).clearListNumberString();
					}
				}
				else
				{
					// 0번째에 값이 들어가는 경우
					if (listElements.get(0).getParaElement().getStartOffset() > startOffset)
					{
						listElements.add(0, element);
						for (int j = 1; j < listElements.size(); j++)
						{
							listElements.get(j).clearListNumberString();
						}
						fireListUpdate(listElements, 1, listElements.get(0).getIlvl(), new ListNumberEvent(element.getParaElement(), 0));
					}
					else
					{
						// Inserts after the last element starting at or before the new one, so
						// equal start offsets keep arrival order.
						for (int i = listElements.size() - 1; i > -1; i--)
						{
							if (listElements.get(i).getParaElement().getStartOffset() <= startOffset)
							{
								listElements.add(i + 1, element);
								// Clears cached numbers after the new element up to the next lower
								// level, then reports later elements at the new element's
								// level.
								updateRelativeListNumber(listElements.get(i + 1));
								fireListUpdate(listElements, i + 2, listElements.get(i + 1).getIlvl(),
										new ListNumberEvent(element.getParaElement(), 0));
								break;
							}
						}
					}
				}
			}
		}

		/**
		 * 매개변수로 입력된 Element가 현재 리스트정보를 가지고 있는지 판단한다
		 * 
		 * @param element
		 * @return
		 */
		public boolean containList(Story.Element element)
		{
			// Matches on start and end offsets, not identity, searching from the end.
			if (listElements != null && element != null && listElements.size() != 0)
			{
				Story.Element temp;
				for (int i = listElements.size() - 1; i > -1; i--)
				{
					temp = listElements.get(i).getParaElement();
					if ((temp.getStartOffset() == element.getStartOffset()) && (temp.getEndOffset() == element.getEndOffset()))
					{
						return true;
					}
				}

				return false;
			}

			return false;
		}

		/**
		 * 매개변수에 해당하는 위치의 ListElement를 반환
		 * 
		 * @param i
		 * @return
		 */
		public ListElement getList(int i)
		{
			return listElements == null ? null : listElements.get(i);
		}

		/**
		 * 현재 저장된 리스트 정보의 수를 반환
		 * 
		 * @return
		 */
		public int getElementCount()
		{
			return listElements == null ? 0 : listElements.size();
		}

		/**
		 * Clears cached numbers of the elements after this one until a lower level is reached;
		 * those are its later siblings and their children. If the element is not found, clearing
		 * starts at index 1.
		 */
		private void updateRelativeListNumber(ListElement element)
		{
			Story.Element p = element.getParaElement();
			int size = getElementCount();
			int index = 0;
			ListElement tempElement = null;
			Story.Element para = null;
			for (int i = 0; i < size; ++i)
			{
				tempElement = getList(i);
				// 현재 엘리먼트의 레벨과 주어진 엘리먼트의 레벨이 일치할 때만 유효값이 나온다
				if (tempElement.getIlvl() != element.getIlvl())
				{
					continue;
				}

				para = tempElement.getParaElement();
				// 같은 엘리먼트를 발견한 경우 그 위치를 기억한다
				if (p.getStartOffset() == para.getStartOffset() && p.getEndOffset() == para.getEndOffset())
				{
					index = i;
					break;
				}
			}

			int level = element.getIlvl();
			++index;
			for (; index < size; ++index)
			{
				tempElement = getList(index);
				if (tempElement.getIlvl() < level)
				{
					break;
				}
				tempElement.clearListNumberString();
			}
		}

		public String toString()
		{
			return "ListInfo : info - " + ilfo + " , child - " + getElementCount();
		}
	}

}
