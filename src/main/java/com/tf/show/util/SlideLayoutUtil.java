package com.tf.show.util;

import com.tf.show.doc.SlideLayoutType;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.util.DrawingUtil;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.DefaultShapeConstants;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDocumentUtilities;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Links slide, layout and master placeholders to the shapes they inherit from, and adds
 * placeholders to slides.
 */
public class SlideLayoutUtil {

	/**
	 * This function only sets up masters. For layout and slide, 
	 * you need to use setResolveParent(_, Layout, boolean).
	 */
	public static void setResolveParent(Master master) {
		ShowDoc doc = master.getDocument();
		// Shapes inside groups are visited as well as top-level ones.
		IShapeList shapeList = DrawingUtil.treeToLinearList(master.getShapeList(), false);
		for (int i=0; i<shapeList.size(); i++) {
			IShape shape = shapeList.get(i);
			// Placeholders resolve text style through the master. Other shapes with text resolve
			// against the document only, and shapes without text are left alone.
			if (PlaceholderUtil.isPlaceholder(shape)) {
				TextDocumentUtilities.setResolverStyle(shape, master, doc);
			} else if (TextDocumentUtilities.getTextDoc(shape)!=null) {
				TextDocumentUtilities.setResolverStyle(shape, doc);
			}
		}
	}
	
	/**
	 * Resolves the layout's placeholders against the master.
	 */
	public static void setResolveParent(Layout layout, Master master) {   
		layout.setMasterId(master.getSlideId());
		
		IShapeList shapeList = DrawingUtil.treeToLinearList(layout.getShapeList(), false);
		for (int i=0; i<shapeList.size(); i++) {
			IShape shape = shapeList.get(i);
			if (PlaceholderUtil.isPlaceholder(shape)) {
				// Set resolve parent
				int type = PlaceholderUtil.getPlaceholderType(shape);
				IShape smaster = PlaceholderUtil.findPlaceholderShape(master, type);
				if (smaster != null) {
					shape.setResolveParent(smaster);
				} else {
					// Copies the currently resolved bounds onto the shape itself, so it keeps its
					// position once the link is removed. This has to happen before the remove.
					shape.setBounds(shape.getBounds());	// need to break the link
					shape.remove(Format.RESOLVE_PARENT);
				}

				DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
				TextDocumentUtilities.setResolver(doc, master, master.getDocument(), type);
				TextDocumentUtilities.setResolverStyle(shape, doc);
			} else if (TextDocumentUtilities.getTextDoc(shape) != null) {
				TextDocumentUtilities.setResolverStyle(shape, master.getDocument());
			}
		}
	}
	
	/**
	 * slide to layout
	 */
	public static void setResolveParent(Slide slide, Layout layout, boolean shouldAdjustBounds) {
		slide.setMasterId(layout.getSlideId());
		
		// Runs first, so every shape it matches has a resolve parent afterwards. The loop below
		// then collects only groups and shapes still without one.
		adjustPlaceholdersBySameType(slide, layout, shouldAdjustBounds);

		IShapeList shapeList = new ShapeRange();
		IShapeList templateRoot = slide.getShapeList();
		for (int i=0; i<templateRoot.size(); i++) {
			IShape shape = templateRoot.get(i);
			if (shape instanceof GroupShape) {
				shapeList.add(shape);
			} else if (shape.getResolveParent()==null) {
				shapeList.add(shape);
			}
		}
		shapeList = DrawingUtil.treeToLinearList(shapeList, false);
		
		ShowDoc templateDoc = layout.getDocument();
		for (int i=0; i<shapeList.size(); i++) {
			IShape shape = shapeList.get(i);

			DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
			// Only text documents of type 4 take the layout document's style.
			if (doc != null && doc.getTextType()==4) {
				TextDocumentUtilities.setResolverStyle(shape, templateDoc);
			}
		}
	}
	
	/**
	 * 
	 * 슬라이드에 추가된 각각의 placeholder들이 레이아웃에 어떤 placeholder 매칭되는지 알아낸다.
	 * 
	 * @param slide
	 * @param layout
	 * @param shouldAdjustBounds
	 */
	private static void adjustPlaceholdersBySameType(Slide slide, Layout layout,
			boolean shouldAdjustBounds) {
		// Any throwable, checked ones included, is rethrown unchanged without being declared.
		try {
			ArrayList<IShape> shapes = getPlaceholderShapeList(slide);
			// These are the layout placeholders still free to match. Each match is taken out, so
			// one layout placeholder serves at most one slide shape.
			ArrayList<IShape> toBeRemoved = getPlaceholderShapeList(layout);

			ArrayList<IShape> resolveShapeList = new ArrayList<IShape>();
			for (IShape shape : shapes) {
				// A shape already linked matches by its parent's type, so it keeps the role it had
				// under the previous layout.
				int type = shape.getResolveParent()!=null? 
					PlaceholderUtil.getPlaceholderType(shape.getResolveParent()):
					PlaceholderUtil.getPlaceholderType(shape);
				IShape matchShape = findFirstSameTypePlaceholder(toBeRemoved, type);
				if (matchShape!=null) {
					applyParentShape(shape, matchShape, shouldAdjustBounds);
					toBeRemoved.remove(matchShape);
				} else {
					resolveShapeList.add(shape);
				}
			}

			// All exact type matches are claimed in the first pass, so this role-based fallback
			// cannot take a layout placeholder that an exact match needs.
			for (IShape shape : resolveShapeList) {
				
				int type = shape.getResolveParent()!=null?
					PlaceholderUtil.getPlaceholderType(shape.getResolveParent()) :
						PlaceholderUtil.getPlaceholderType(shape);
				
				ArrayList<IShape> tempToBeRemoved = findSameRolePlaceholders(toBeRemoved, type);
				
				IShape matchShape = null;
				for (IShape templateShape : tempToBeRemoved) {
					
					// a filled placeholder needs a text placeholder, a non-placeholder needs an object placeholder
					if ((!PlaceholderUtil.isPlaceholder(shape) || PlaceholderUtil.isEmptyPlaceholder(shape) || PlaceholderUtil.isTextPlaceholder(templateShape)) 
						&& (PlaceholderUtil.isPlaceholder(shape) || PlaceholderUtil.isObjectPlaceholder(templateShape))) {
						// The first acceptable candidate wins, which is the one with the lowest
						// placeholder index. An empty placeholder accepts any candidate of its
						// role.
						matchShape = templateShape;
						break;
					}
					
				}
			
				RectangularBounds matchShapeOldBounds = null;
				if (matchShape == null) {
					// add dummy layout placeholder to match
					matchShape = ShowShapeFactory.createDummyPlaceholder(layout.getDocument().getMaster(layout), type, 
							   PlaceholderUtil.getPlaceholderSize(shape));

					if (shouldAdjustBounds) {
						// Saved on a copy because applyParentShape may drop or replace the shape's
						// bounds. The copy is put back after that call.
						matchShapeOldBounds = (RectangularBounds)shape.getBounds().clone();
						
						int matchShapeX = matchShapeOldBounds.getX();
						int slideWidth = slide.getSize().width;
						// a shape starting in the right half of the slide goes to the right edge
						if (matchShapeX >= (slideWidth / 2)) {
							// move right side
							matchShapeOldBounds.setX(slideWidth - matchShapeOldBounds.getWidth());
						} else {
							// move left side
							matchShapeOldBounds.setX(0);
						}
					}
				}
				
				applyParentShape(shape, matchShape, shouldAdjustBounds);
				if (matchShapeOldBounds != null) {
					shape.setBounds(matchShapeOldBounds);
				}
				
				// A dummy placeholder is not in the list, so this leaves the list unchanged.
				toBeRemoved.remove(matchShape);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Returns the placeholders of a slide or layout, sorted by placeholder
	 * index. Placeholders without an index follow at the end.
	 */
	private static ArrayList<IShape> getPlaceholderShapeList(Slide slideOrLayout) {
		ArrayList<IShape> result = null;

		ArrayList<IShape> allPlaceholders = new ArrayList<IShape>();
		ArrayList<IShape> unindexedPlaceholders = new ArrayList<IShape>();
		IShapeList shapeList = slideOrLayout.getShapeList();
		for (int i=0; i<shapeList.size(); i++) {
			IShape shape = shapeList.get(i);
			// Besides placeholders, shapes linked to a parent are included as well.
			if (!PlaceholderUtil.isPlaceholder(shape) && shape.getResolveParent()==null) {
				continue;
			}	

			// On a slide the index comes from the linked layout shape; on a layout it comes from
			// the shape itself.
			int index = slideOrLayout.isLayout()? 
					PlaceholderUtil.getPlaceholderIndex(shape):
						PlaceholderUtil.getPlaceholderIndex(shape.getResolveParent());

			if (index >= 0) {
				int insertIndex = 0;
				// Insertion from the end: the shape goes after the last entry whose index is not
				// larger, so equal indexes keep encounter order. Example: [1, 3] plus 2 gives [1,
				// 2, 3].
				for (int j=allPlaceholders.size()-1; j>=0; j--) {
					IShape targetShape = allPlaceholders.get(j);
					int targetIndex = slideOrLayout.isLayout()? 
							PlaceholderUtil.getPlaceholderIndex(targetShape):
								PlaceholderUtil.getPlaceholderIndex(targetShape.getResolveParent());
					if (index < targetIndex) {
						continue;
					}
					insertIndex = j + 1;
					break;
				}
				allPlaceholders.add(insertIndex, shape);
			} else {
				// A negative index counts as unindexed. These shapes keep encounter order after
				// all indexed ones.
				unindexedPlaceholders.add(shape);
			}
		}
		allPlaceholders.addAll(unindexedPlaceholders);
		result = allPlaceholders;

		return result;
	}

	/**
	 * find first placeholder shape which has same type. this method will be used
	 * for getting first matched shape.
	 * @param shapes list of template shape
	 * @param type to match
	 * @return the first matched shape type. if there is no match, return null.
	 */
	private static IShape findFirstSameTypePlaceholder(ArrayList<IShape> shapes, int type) {
		for (int i=0; i<shapes.size(); i++) {
			IShape targetShape = shapes.get(i);	
			// Lists built by getPlaceholderShapeList are in index order, so the lowest index wins.
			if (type==PlaceholderUtil.getPlaceholderType(targetShape)) {
				return targetShape;
			}
		}

		return null;
	}

	/**
	 * find placeholder shapes which have same role. this method will be used
	 * for getting possible matched shape.
	 * ex. title and ctrTitle are same role.
	 * @param shapes list of template shape
	 * @param type to match
	 * @return the placeholders whose role is the role of the type; empty if there is no match.
	 */
	private static ArrayList<IShape> findSameRolePlaceholders(ArrayList<IShape> shapes, int type) {
		ArrayList<IShape> result = new ArrayList<IShape>();
		
		for (int i=0; i<shapes.size(); i++) {
			IShape targetShape = shapes.get(i);	
			if (PlaceholderUtil.getPlaceholderRole(targetShape)==PlaceholderUtil.getPlaceholderRole(type)) {
				result.add(targetShape);
			}
		}

		return result;
	}

	/**
	 * Applies all the properties from a layout placeholder that should be copied to 
	 * a matched slide placeholder.
	 * @param shape to be applied.
	 * @param parent parent of the shape.
	 * @param shouldAdjustBounds whether the bounds of the shape are adjusted to the parent
	 */
	private static void applyParentShape(IShape shape, IShape parent, boolean shouldAdjustBounds) {
		if (PlaceholderUtil.isPlaceholder(shape)) {
			// Dropping the shape's own bounds lets it take the parent's bounds when bounds are
			// adjusted.
			if (shouldAdjustBounds && shape.isDefined(IShape.BOUNDS)) {
				shape.remove(IShape.BOUNDS);
			}
			
			PlaceholderProperty property = PlaceholderUtil.getPlaceholderProperty(parent);
			// The placeholder property is set on a copy of the client data, and the copy then
			// replaces the shape's client data.
			ShowClientData clientData = (ShowClientData)shape.getClientData().clone();
			clientData.setPlaceholderProperty(property);
			shape.setClientData(clientData);

			// Resolver style for place holder with textbox
			TextDocumentUtilities.setResolverStyle(shape, TextDocumentUtilities.getTextDoc(parent));
		}else if(shouldAdjustBounds){
			// Non-placeholders are fitted into the parent's bounds. For shapes that are not
			// pictures, media or groups the result is null and the bounds stay.
			IClientBounds resizeRectangle = getPlaceholderBounds(shape, ShowUtil.getBounds(parent));
			if (resizeRectangle!=null) {
				
				shape.setBounds(resizeRectangle);	
			}
		}

		// save resolve parent
		shape.setResolveParent(parent);
	}
	
	/**
	 * 프레젠테이션이 지원하는 pixel로 환산해서 정수로 만든담에
	 * 원래 슬라이드의 사이즈 비율만큼을 고려해서 반환
	 * @param shape
	 * @param rect 원래 사이즈. 이 안에 들어가도록 한다.
	 * @return the bounds, or null if the shape is neither a picture, media nor group shape
	 */
	public static IClientBounds getPlaceholderBounds(IShape shape, Rectangle rect){
		
		
		RectangularBounds result = null;
		// Shape type 75 and media shapes are sized from their image.
		if (shape.getShapeType()==75 || shape instanceof ShowMediaShape) {

			// if image, get image info and ajust bound.
			result = new RectangularBounds();
			int imageIndex = shape.getBlipFormat().getImageIndex();
			TFPicture image = shape.getContainer().getDrawingGroupContainer().getBlipStore().getImage(imageIndex);
			Dimension imageOriginSize = new Dimension(image.getWidth(), image.getHeight());
			// The size is scaled by 96/72 and converted from unit 4 to unit 2, which has no
			// destination case, so the result is just multiplied by 20. Example: 72 gives 96, then
			// 1920.
			int width = (int) UnitConverter.convert(
					imageOriginSize.width * 96 / 72.0D, 4, 2);
			int height = (int) UnitConverter.convert(
					imageOriginSize.height * 96 / 72.0D, 4, 2);
			
			double widthRatio = (double) width / rect.width;
			double heightRatio = (double) height / rect.height;
			// Only an image larger than the rectangle shrinks, along the axis that overflows more,
			// keeping its aspect ratio. Example: 2000 by 1000 in a 1000 by 1000 rectangle becomes
			// 1000 by 500, offset 250 down to centre it.
			if (widthRatio > 1.0D && widthRatio >= heightRatio) {
				width = rect.width;
				height = (int) Math.round(((double) height / widthRatio));
			} else if (heightRatio > 1.0D && heightRatio > widthRatio) {
				height = rect.height;
				width = (int) Math.round(((double) width / heightRatio));
			}
			// 그리고 이미지를 가운데 정렬되게끔.
			result.setX(rect.x + ((rect.width - width) / 2));
			result.setY(rect.y + ((rect.height - height) / 2));
			result.setWidth(width);
			result.setHeight(height);
			
		}else if(shape instanceof GroupShape){
			// Groups take the parent's rectangle exactly.
			result = new RectangularBounds(rect);
		}
		return result;
	}

	/**
	 * 슬라이드에서 모든 placeholder들을 가져냅니다.
	 * @param slide
	 */
	public static IShapeList getPlaceholdersByType(Slide slide) {
		// This is Integer.MIN_VALUE + 1, not the Integer.MIN_VALUE passed for criteria that are
		// not filtered on.
		return getPlaceholdersByType(slide, -2147483647);
	}
	
	/**
	 * 원하는 type의 placeholder를 받아옵니다.
	 * @param slide
	 * @param placeholderType type을 안 주면 전부 다 갖고 옵니다.
	 */
	public static IShapeList getPlaceholdersByType(Slide slide, int placeholderType) {
		// Integer.MIN_VALUE fills the index and role criteria, which are not filtered on.
		return getPlaceholders(slide, placeholderType, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}
	
	/**
	 * 받아온 index에 매칭된 placeholder들을 받아옵니다.
	 * @param slide
	 * @param placeholderIndex
	 */
	public static IShapeList getPlaceholdersByIndex(Slide slide, int placeholderIndex) {
		return getPlaceholders(slide, Integer.MIN_VALUE, placeholderIndex, Integer.MIN_VALUE);
	}
	
	protected static IShapeList getPlaceholders(Slide slide, int type, int index, int role) {
		IShapeList result = new ShapeRange();
		IShapeList shapeList = slide.getShapeList();
		// Returns an empty list, never null.
		if (shapeList == null) {
			return result;
		}
		
		// Only top-level shapes are checked; group members are not searched.
		for (int i=0; i<shapeList.size(); i++) {
			IShape shape = shapeList.get(i);
			if (PlaceholderUtil.isPlaceholder(shape, type, index, role)) {
				result.add(shape);
			}
		}
		
		return result;
	}
	
	/**
	 * 받아온 index에 의해 placeholder를 받아옵니다.
	 * 매치되는 것 중 첫 번째만 받아옵니다.
	 * @param slide
	 * @param placeholderIndex
	 */
	public static IShape getPlaceholderByIndex(Slide slide, int placeholderIndex) {
		IShape result = null;
		
		IShapeList list = getPlaceholdersByIndex(slide, placeholderIndex);
		if (list!=null && list.size() > 0) {
			// Returns the first match in shape-list order.
			result = list.get(0);
		}
		
		return result;
	}
	
	/**
	 * 지정된 type의 placeholder를 생성하고 슬라이드에 추가한다.
	 * Accordingly, if appropriate information exists in layout, will exist in slide.
	 * If not, information determined arbitrarily.
	 * @param slide
	 * @param placeholderType
	 * @return 새로 만들어진 placeholder
	 */
	public static IShape addPlaceholder(Slide slide, int placeholderType) {
		ShowDoc doc = slide.getDocument();
		Slide layout = doc.getParent(slide);		
		if (layout != null) {
			IShapeList layoutPlaceholders = layout.getShapeList();
			// The first layout shape in list order wins. Header and footer types need the exact
			// type; other types need only the same role.
			for (int i=0; i<layoutPlaceholders.size(); i++) {
				IShape targetShape = layoutPlaceholders.get(i);
				
				if (PlaceholderUtil.isHeaderFooterPlaceholderType(placeholderType)) {
					if (PlaceholderUtil.getPlaceholderType(targetShape) == placeholderType) {
						return addPlaceholderByOrder(slide, targetShape);
					}
				} else {
					if (PlaceholderUtil.getPlaceholderRole(targetShape) == PlaceholderUtil.getPlaceholderRole(placeholderType)) {
						return addPlaceholderByOrder(slide, targetShape);
					}
				}

			}
		}
		
		Master master = ShowDocUtil.getMaster(doc, slide);
		
		// without a matching master placeholder, the default bounds of the type are used
		IShape result = addPlaceholderByOrder(slide, ShowShapeFactory.createDummyPlaceholder(master, placeholderType, 0));
		// The dummy is created with size 0. Default bounds from the page setup are applied only
		// when the master has no placeholder of this type, and only types matching one of the
		// cases below get them.
		if (PlaceholderUtil.findPlaceholderShape(master, placeholderType) == null) {
			DefaultShapeConstants constants = null;
			if (PlaceholderUtil.isTitlePlaceholderType(placeholderType)) {
				constants = DefaultShapeConstants.TITLE;
			} else if (PlaceholderUtil.isBodyPlaceholderType(placeholderType)) {
				constants = DefaultShapeConstants.BODY;
			} else if (placeholderType == 3) {
				constants = DefaultShapeConstants.DATEANDTIME;
			} else if (placeholderType == 5) {
				constants = DefaultShapeConstants.FOOTER;
			} else if (placeholderType == 4) {
				constants = DefaultShapeConstants.SLIDENUMBER;
			}
			if (constants != null) {
				result.setBounds(new FloatRectangularBounds(constants.getBounds(doc.getPageSet())));
			}
		}
		
		return result;
	}
	
	/**
	 * 슬라이드마스터의 HF가 보여지는 상태를 체크해서 슬라이드에 추가한다.
	 * @param slide
	 */
	public static void addPlaceholders(Slide slide) {	
		ShowDoc doc = slide.getDocument();
		
		// add slide master's HF info
		Slide layout = doc.getParent(slide);
		if (layout != null) {
			// Header and footer placeholders are added only when the layout's header-footer marks
			// them visible. Every other layout placeholder is always added, at the end of the
			// shape list.
			ShowHeaderFooter hf = layout.getSlideHeaderFooter();
			IShapeList layoutPlaceholders = layout.getShapeList();
			for (int i=0; i<layoutPlaceholders.size(); i++) {
				IShape targetShape = layoutPlaceholders.get(i);
				
				if (checkAddPlaceholder(targetShape, hf)) {
					addPlaceholder(slide, targetShape);
				}
			}
		}
	}
	
	private static boolean checkAddPlaceholder(IShape shape, ShowHeaderFooter hf) {
		if (PlaceholderUtil.isPlaceholder(shape) == false) {
			return false;
		}
		
		if (PlaceholderUtil.isHeaderFooterPlaceholder(shape) == false) {
			return true;
		}
		
		// Types 3, 5 and 4 are tied to the date, footer and slide-number visibility flags. A
		// header or footer placeholder of any other type is not added.
		if (	   (PlaceholderUtil.getPlaceholderType(shape) == 3 && hf.isDateVisible()) 
				|| (PlaceholderUtil.getPlaceholderType(shape) == 5 && hf.isFooterVisible())
				|| (PlaceholderUtil.getPlaceholderType(shape) == 4 && hf.isSlideNumberVisible()) ) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Adds the specified layout placeholder to the specified slide. 
	 * Required information should exist in the specified layout shape. 
	 * If that information is not sufficient, layout information determined arbitrarily.
	 * 
	 * @param slide
	 * @param shape 
	 * @return placeholder shape added to slide
	 */
	public static IShape addPlaceholderByOrder(Slide slide, IShape shape) {
		IShape result = null;

		if (PlaceholderUtil.isHeaderFooterPlaceholder(shape)) {
			int startIndex = 0;

			// find placeholders of role 2
			IShapeList list = findSameRolePlaceholders(slide, 2);
			if (list!=null && list.size() > 0) {
				// Header and footer placeholders go at the position of the last role-2
				// placeholder, pushing that shape one place later. With none, they go at position
				// 0.
				startIndex = slide.getShapeList().indexOf(list.get(list.size()-1));
			}
			result = addPlaceholder(slide, shape, startIndex);
		} else {
			// Other placeholders go right after the last placeholder.
			result = addPlaceholder(slide, shape, findPlaceholderOrder(slide));
		}
		
		return result;
	}
	
	public static IShape addPlaceholder(Slide slide, IShape shape) {
		return addPlaceholder(slide, shape, slide.getShapeList().size());
	}
	
	public static IShape addPlaceholder(Slide slide, IShape shape, int index) {
		int type = PlaceholderUtil.getPlaceholderType(shape);
		
		ShowAutoShape result = ShowShapeFactory.createPlaceholder(slide, shape);
		// The resolve parent is set before the style is resolved and before insertion.
		result.setResolveParent(shape);

		if (PlaceholderUtil.isTextPlaceholderType(type)) {
			// resolve text document
			TextDocumentUtilities.setResolverStyle(result, ((ShowClientTextbox)shape.getClientTextbox()).getDoc());
		}
		slide.getShapeList().add(index, result);
		// The ID is taken from the slide's counter only after the shape is in the list.
		result.setShapeID(slide.increaseLastShapeID());
		
		return result;
	}

	protected static int findPlaceholderOrder(Slide slide) {
		int result = slide.getShapeList().size();
		
		IShapeList placeholders = getPlaceholdersByType(slide);
		// Example: placeholders at positions 0 and 2 among five shapes give 3; with no
		// placeholders the result is the end of the list, 5.
		if(placeholders != null && placeholders.size() > 0){
			IShape fp = placeholders.get(placeholders.size()-1);
			result = slide.getShapeList().indexOf(fp);
			result++;	// after the last placeholder
		}

		return result;
	}

	/**
	 * find placeholder shape which has same role. this method will be used
	 * for getting possible matched shape.
	 * ex. title and ctrTitle are same role.
	 * @param slide slide whose placeholders are searched
	 * @param role wanting to get
	 * @return list of placeholders which have same role.
	 */
	protected static IShapeList findSameRolePlaceholders(Slide slide, int role) {
		IShapeList result = new ShapeRange();
		
		IShapeList placeholders = getPlaceholdersByType(slide);
		if(placeholders != null && placeholders.size() > 0){
			for (int i=0; i<placeholders.size(); i++) {
				IShape targetShape = placeholders.get(i);	
				if (PlaceholderUtil.getPlaceholderRole(targetShape)==role) {
					result.add(targetShape);
				}
			}
		}

		return result;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as unchecked at the call site, so no throws clause is needed. The method
		// never returns; the return type only lets callers write throw.
		throw (T) thrown;
	}

	/**
	 * The document's layout of the given type, preferring one under the master of the given
	 * slide (or the first master when slide is null); null when the document has none.
	 */
	public static Layout findLayout(ShowDoc doc, Slide slide, SlideLayoutType type) {
		if (doc == null || type == null) {
			return null;
		}
		Master master = null;
		if (slide != null) {
			master = doc.getMaster(slide);
		}
		if (master == null && doc.getMasterCount() > 0) {
			master = doc.getMasterList().get(0);
		}
		Layout any = null;
		for (Layout layout : doc.getLayoutList()) {
			if (layout.getSlideLayoutType() != type) {
				continue;
			}
			if (master == null || layout.getMasterId() == master.getSlideId()) {
				return layout;
			}
			if (any == null) {
				any = layout;
			}
		}
		return any;
	}

	/** The layout type of the layout the slide follows, or null. */
	public static SlideLayoutType getLayoutType(Slide slide) {
		ShowDoc doc = slide == null ? null : slide.getDocument();
		Layout layout = doc == null ? null : doc.getLayout(slide);
		return layout == null ? null : layout.getSlideLayoutType();
	}

	/**
	 * Makes the slide follow the document's layout of the given type; false when the document has
	 * no such layout.
	 */
	public static boolean setLayout(Slide slide, SlideLayoutType type) {
		ShowDoc doc = slide.getDocument();
		Layout layout = findLayout(doc, slide, type);
		if (layout == null) {
			return false;
		}
		setResolveParent(slide, layout, true);
		return true;
	}
}
