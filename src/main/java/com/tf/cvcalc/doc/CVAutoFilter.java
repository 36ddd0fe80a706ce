package com.tf.cvcalc.doc;



import com.tf.spreadsheet.doc.CVApplication;
import com.tf.cvcalc.doc.util.CVLocalizer;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.cvcalc.doc.util.CVCalcDocUtility;
import com.tf.drawing.IShapeList;

import java.util.Arrays;

/**
 * AutoFilter를 표현하는 object.
 */
public class CVAutoFilter implements IHostObj {

    /**
     * <code>FilterContents</code>
     */
    public class FilterContents {

    }

    /**
     * 하나의 필터 리스트 아이템을 나타낸다. 필터 리스트에는 key와 content가 표시된다.
     */
    public static class FilterItem implements Comparable {
        /**
         * key is the trimmed display text shown in the filter list; content is the typed value
         * (Double, Boolean, error or String) used for ordering and comparisons.
         */
        String key;
        Object content;

        /**
         * 필터 리스트 아이템을 만든다.
         * @param key 필터 리스트에 표시되는 텍스트
         * @param content 다른 content와 비교에 사용되는 오브젝트
         */
        public FilterItem(String key, Object content) {
            this.key = key;
            this.content = content;
        }

        /** {@inheritDoc}*/
        public int compareTo(Object o) {
            // The contents of both items must be mutually Comparable; comparing, say, a Double
            // content with a String content throws ClassCastException.
            FilterItem other = (FilterItem) o;

            return ((Comparable) content).compareTo(other.getContent());
        }

        /** {@inheritDoc}*/
        public boolean equals(Object o) {
            // Equality uses the key only, so two items with the same display text are equal even
            // when their contents differ.
            if (o instanceof FilterItem)
                return ((FilterItem) o).getKey().equals(key);

            return false;
        }

        /**
         * 오브젝트의 content를 돌려준다.
         * @return the content of the object.
         */
        public Object getContent() {
            return content;
        }

        /**
         * 필터 리스트에 표시되는 key
         * @return 필터 리스트에 표시되는 key
         */
        public String getKey() {
            return key;
        }

        /**
         * 오브젝트의 텍스트 표현. key를 돌려준다.
         * @see java.lang.Object#toString()
         */
        public String toString() {
            return key;
        }
    }

    //조건의 블랭크를 표시
    public static final FilterItem BLANKS;

    //조건의 블랭크가 아닌 것을 표시
    public static final FilterItem NON_BLANKS;

    static {
        // Key and content are the same localized text. singleCondition detects these two items by
        // identity, so callers must pass these exact instances as the operand.
        String blanks = CVLocalizer.getMessage("ID_AUTOFILTER_DOPER_DOPER_ALL_BLANKS");
        String nonBlanks = CVLocalizer.getMessage("ID_AUTOFILTER_DOPER_DOPER_ALL_NON_BLANKS");
        BLANKS = new FilterItem(blanks, blanks);
        NON_BLANKS = new FilterItem(nonBlanks, nonBlanks);
    }

    //두번째 조건이 and로 결합되었는지 or 로 결합되었는지 저장하기 위한 변수
    private boolean andJoin;

    //첫번째 조건을 저장하기 위한 변수
    private CVFilterCondition firstCondition;

    //true이면 equal 조건에서 wildcard를 사용하지 않고 단순 비교한다.
    protected boolean isSimpleEqual;

    //필터 리스트의 항목 수를 저장한다.
    private int listCount;

    //두번째 조건을 저장한다.
    private CVFilterCondition secondCondition;

    //Shape를 저장하기 위한 변수
    protected CVHostControlShape shape;

    //TOP10 옵션을 저장하기 위한 변수
    protected CVTop10Options top10Options;
    /**
     * state holds one entry per data row. Index 0 is the first row below the header.
     */
    private int index; // AutoFilter의 index.
    protected CVAutoFilterManager filterManager;
    protected boolean[] state; // 각각의 필터 정보를 갖고 있는다. visible 여부는 true/false로.
    
    
    /**
     * 새로운 AutoFilter를 만든다.
     * @param filterManager 필터를 만드는 필터 매니저
     * @param index 필터 영역의 첫 컬럼으로부터의 컬럼 offset
     * @param size 필터 state의 사이즈
     */
    public CVAutoFilter(CVAutoFilterManager filterManager, int index, int size) {
        this.index = index;
        this.filterManager = filterManager;
        this.state = new boolean[size];
        // Every row starts visible until a condition clears it.
        Arrays.fill(state, true);
    }

    /**
     * 특정 operand와 operator를 가지는 새로운 Condition을 만든다.
     * @param operand 특정 조건 값을 가지는 객체
     * @param operator 특정 조건에 의해 연산자
     * @return <code>CVFilterCondition</code>를 반환한다.
     */
    private CVFilterCondition createCondition(Object operand, byte operator) {
        return new CVFilterCondition(operand, operator);
    }

    /**
     * contents들과 두개의 조건을 가지고 이 조건이 true일 때만 contents를 보여진다.
     * @param range filter의 CVRange
     * @return 필터를 적용함으로써 row가 선택되지 않아야 하면 true, 아니면 false
     */
    private boolean doubleCondition(CVRange range) {
        // andJoin이면 두 조건을 모두, 아니면 하나라도 만족하는 row만 보인다.
        Object operand1 = firstCondition.getOperand();
        // Both conditions test the same cell of each row. Every entry of state is rewritten here,
        // so a row hidden by an earlier pass can become visible again.
        byte operator1 = firstCondition.getOperator();
        Object operand2 = secondCondition.getOperand();
        byte operator2 = secondCondition.getOperator();
        CVSheet sheet = filterManager.getSheet();
        boolean changed = false;

        // row starts one below the header and i is its offset into state. For a range of rows
        // 4..10, row 5 maps to i = 0 and the last index is 5.
        for (int row = range.getRow1() + 1, i = 0; row <= range.getRow2(); row++, i++) {
            FilterItem item1 = getFilterItem(sheet, row, range.getCol1());
            FilterItem item2 = getFilterItem(sheet, row, range.getCol1());
            boolean condition1 = evaluate(operand1, item1, operator1);
            boolean condition2 = evaluate(operand2, item2, operator2);
            boolean result = andJoin ? (condition1 && condition2) : (condition1 || condition2);

            if (result) {
                state[i] = true;
            } else {
                state[i] = false;
                changed = true;
            }
        }

        return changed;
    }

    /**
     * contents들이 operand와 operator로 조건을 만족하는가를 검사한다.
     * @param operand1 비교에 사용할 타겟 객체
     * @param operand2 content 객체
     * @param operator 1에서 12까지의 수로 조건식에 사용할 연산자
     * @return true 조건을 만족하면, false 조건을 만족하지 않으면
     */
    private boolean evaluate(Object operand1, Object operand2, byte operator) {
        // operand is the condition value and object is the cell item. Each comparison is written
        // as operand op object; for example, case 1 is true when the condition value is greater
        // than the cell value.
        FilterItem operand = (FilterItem) operand1;
        FilterItem object = (FilterItem) operand2;

        // A blank cell yields a null item. It matches only when the condition has no operand or
        // its operand has no content.
        if (object == null) {
            return operand == null || operand.getContent() == null;
        }
        
        // Ordered comparisons apply only when both sides are the same kind. Numbers compare by
        // double value, booleans rank true above false, errors compare by their code value, and
        // text uses the application collator. A kind mismatch gives false in the ordered cases.
        switch (operator) {
            case 1: // greater than
                if (operand.getContent() instanceof Number) {
                    if (object.getContent() instanceof Number) {
                        return ((Number) operand.getContent()).doubleValue() > ((Number) object.getContent()).doubleValue();
                    }
                } else if (operand.getContent() instanceof Boolean) {
                    if (object.getContent() instanceof Boolean) {
                        return (((Boolean) operand.getContent()).booleanValue() && (((Boolean) object.getContent()).booleanValue() == false));
                    }

                } else if (operand.getContent() instanceof IErr) {
                    if (object.getContent() instanceof IErr) {
                        return ((IErr) operand.getContent()).getValue() > ((IErr) object.getContent()).getValue();
                    }
                } else {
                    if (object.getContent() instanceof String) {
                        return CVApplication.getCollator().compare(operand.getKey(), object.getContent()) > 0;
                    }
                }

                return false;

            case 2: // equal
                // Without wildcards, equality is a case-insensitive comparison of the two keys, so
                // a number matches by its displayed form.
                if (isSimpleEqual || !CVCalcDocUtility.hasWildCard(operand.getKey())) {
                    return simpleEqual(operand.getKey(), object.getKey());
                } else {
                    // Wildcard equality applies only to text cells; numeric, logical and error
                    // cells never match a wildcard pattern.
                    if (object.getContent() instanceof String) {
                        return matchEqual(object.getKey(), operand.getKey());
                    }

                    return false;
                }

            case 3: // greater than or equal to
                if (operand.getContent() instanceof Number) {
                    if (object.getContent() instanceof Number) {
                        return ((Number) operand.getContent()).doubleValue() >= ((Number) object.getContent()).doubleValue();
                    }
                } else if (operand.getContent() instanceof Boolean) {
                    if (object.getContent() instanceof Boolean) {
                        boolean value1 = ((Boolean) operand.getContent()).booleanValue();
                        boolean value2 = ((Boolean) object.getContent()).booleanValue();

                        return value1 || (value2 == false);
                    }
                } else if (operand.getContent() instanceof IErr) {
                    if (object.getContent() instanceof IErr) {
                        return ((IErr) operand.getContent()).getValue() >= ((IErr) object.getContent()).getValue();
                    }
                } else {
                    if (object.getContent() instanceof String) {
                        return CVApplication.getCollator().compare(operand.getKey(), object.getKey()) >= 0;
                    }
                }

                return false;

            case 4: // less than
                if (operand.getContent() instanceof Number) {
                    if (object.getContent() instanceof Number) {
                        return ((Number) operand.getContent()).doubleValue() < ((Number) object.getContent()).doubleValue();
                    }
                } else if (operand.getContent() instanceof Boolean) {
                    if (object.getContent() instanceof Boolean) {
                        return ((Boolean) operand.getContent()).booleanValue() == false && ((Boolean) object.getContent()).booleanValue();
                    }
                } else if (operand.getContent() instanceof IErr) {
                    if (object.getContent() instanceof IErr) {
                        return ((IErr) operand.getContent()).getValue() < ((IErr) object.getContent()).getValue();
                    }
                } else {
                    if (object.getContent() instanceof String) {
                        return CVApplication.getCollator().compare(operand.getKey(), object.getKey()) < 0;
                    }
                }

                return false;

            case 5: // not equal
                if (operand.getContent() instanceof Number) {
                    if (object.getContent() instanceof Number) {
                        return ((Number) operand.getContent()).doubleValue() != ((Number) object.getContent()).doubleValue();
                    }
                } else if (operand.getContent() instanceof Boolean) {
                    if (object.getContent() instanceof Boolean) {
                        return ((Boolean) operand.getContent()).booleanValue() != ((Boolean) object.getContent()).booleanValue();
                    }
                } else if (operand.getContent() instanceof IErr) {
                    if (object.getContent() instanceof IErr) {
                        return ((IErr) operand.getContent()).getValue() != ((IErr) object.getContent()).getValue();
                    }
                } else {
                    if (object.getContent() instanceof String) {
                        return CVApplication.getCollator().compare(operand.getKey(), object.getKey()) != 0;
                    }
                }

                // Values of different kinds count as not equal, so mismatched types return true.
                return true;

            case 6: // less than or equal to
                if (operand.getContent() instanceof Number) {
                    if (object.getContent() instanceof Number) {
                        return ((Number) operand.getContent()).doubleValue() <= ((Number) object.getContent()).doubleValue();
                    }
                } else if (operand.getContent() instanceof Boolean) {
                    if (object.getContent() instanceof Boolean) {
                        boolean value1 = ((Boolean) operand.getContent()).booleanValue();
                        boolean value2 = ((Boolean) object.getContent()).booleanValue();

                        return (value1 == false) || value2;
                    }
                } else if (operand.getContent() instanceof IErr) {
                    if (object.getContent() instanceof IErr) {
                        return ((IErr) operand.getContent()).getValue() <= ((IErr) object.getContent()).getValue();
                    }
                } else {
                    if (object.getContent() instanceof String) {
                        return CVApplication.getCollator().compare(operand.getKey(), object.getKey()) <= 0;
                    }
                }

                return false;

            case 7:
            case 9:
            case 11: // wildcard match
                // Only text cells can match a wildcard pattern; other cells fall through to false.
                if (object.getContent() instanceof String) {
                    return matchEqual(object.getKey(), operand.getKey());
                }

                break;

            case 8:
            case 10:
            case 12: // wildcard mismatch
                if (object.getContent() instanceof String) {
                    return !matchEqual(object.getKey(), operand.getKey());
                }

                // Non-text cells always satisfy a mismatch condition.
                return true;

            default:
                break;
        }

        return false;
    }

    /**
     * 지정한 cell의 값으로 <code>FilterItem</code>을 만든다.
     * @param first 값을 읽을 sheet
     * @param i row index
     * @param j column index
     * @return <code>CVAutoFilter.FilterItem</code> 객체, 빈 cell이면 null
     */
    private FilterItem getFilterItem(CVSheet first, int i, int j) {
        FilterItem item = null;
        // Empty cells produce null so that callers can tell blanks apart from cells with content.
        if (first.isEmptyCell(i, j)) {
            item = null;
        } else {
            String key = first.getDisplayString(i, j).trim();
            Object content = key;

            if (key.isEmpty()) { // 빈 문자열은 특수 key로 대체한다.
                key = "####################################################################################################################";
                content = key;
            }
            // 숫자, 논리값, 오류는 각각의 타입으로 content에 저장한다.
            if (first.isCellNumeric(i, j)) {
                double data = first.getCellNumericData(i, j);
                content = new Double(data);
            } else if (first.isCellLogical(i, j)) {
                boolean data = first.getCellLogicalData(i, j);
                content = new Boolean(data);
            } else if (first.isCellError(i, j)) {
                byte errCode = first.getCellErrorData(i, j);
                content = CVErr.getErr(errCode);
            } else if (key.startsWith("\'")) {
                key = key.substring(1);
                content = key;
            }

            item = new FilterItem(key, content);
        }

        return item;
    }

    /**
     * Filter에 의해 필터링 되어야 할 row의 범위를 얻어서 돌려준다.
     * @param range 헤더가 포함된 전체 이름영역의 <code>CVRange</code> 객체
     * @param index offset 만큼 시작위치의 colIndex에 더해서 얻어내야할 range의 <code>CVRange</code> 객체
     * @return filter에 의해 필터링될 row의 <code>CVRange</code> 객체
     */
    private CVRange getRange(CVRange range, int index) {
        // The result is one column wide and still includes the header row. With columns 2..6 and
        // index 3, it covers column 5.
        int col = range.getCol1() + index;

        return new CVRange(range.getRow1(), col, range.getRow2(), col);
    }

    /**
     * 문자열을 wildcard까지 고려해서 비교하는 Method
     * @param str1 한쪽 문자열.
     * @param str2 다른쪽 문자열.
     * @return 두개의 문자열이 같으면 true, 아니면 false.
     */
    private boolean matchEqual(String str1, String str2) {
        // Both strings are upper-cased, which makes the wildcard match case-insensitive. At every
        // call here, str1 is the cell text and str2 is the pattern.
        return CVCalcDocUtility.matchWithWildCard(str1.toUpperCase(), str2.toUpperCase(), true);
    }

    /**
     * key가 content와 같은가를 비교한다.
     * @param key cell content로부터 가져온 값을 String객체로 변환한 객체
     * @param value 비교 대상인 객체
     * @return 두 객체의 같음 여부
     */
    private boolean simpleEqual(String key, Object value) {
        // A null value compares as an empty string. A leading apostrophe is dropped from value
        // only, never from key.
        String content = null;

        if (value instanceof String) {
            content = (String) value;
        } else if (value == null) {
            content = "";
        } else {
            content = value.toString();
        }

        if(content.startsWith("'"))
            content = content.substring(1);

        return key.equalsIgnoreCase(content);
    }

    /**
     * 한개의 조건만 적용하여 조건을 만족하는 row가 있을 때 해당되지 않는 row를 숨기게 한다.
     * @param range 필터를 적용할 대상의 <code>CVRange</code>객체
     * @return 조건에 만족하지 않는 row가 있다면 true, 아니면 false
     */
    private boolean singleCondition(CVRange range) {
        // This pass only clears entries in state, so rows already marked hidden stay hidden.
        Object object = firstCondition.getOperand();
        byte operator = firstCondition.getOperator();
        boolean changed = false;

        for (int row = range.getRow1() + 1, i = 0; row <= range.getRow2(); row++, i++) {
            FilterItem item = getFilterItem(filterManager.getSheet(), row, range.getCol1());

            // BLANKS and NON_BLANKS are matched by identity and bypass both evaluate and the
            // operator.
            if (object == CVAutoFilter.BLANKS) {
                if (item != null) {
                    state[i] = false;
                    changed = true;
                }
            } else if (object == CVAutoFilter.NON_BLANKS) {
                if (item == null) {
                    state[i] = false;
                    changed = true;
                }
            } else {
                if (evaluate(object, item, operator) == false) {
                    state[i] = false;
                    changed = true;
                }
            }
        }

        return changed;
    }

    /**
     * 자신의 카피본을 만들어 리턴한다.
     * @see java.lang.Object#clone()
     * @return 자신의 카피본.
     */
    public Object clone() {
        // The copy is built through the manager's factory so that a subclass created there keeps
        // its type. This method does not copy shape.
        CVAutoFilter filter = filterManager.createAutoFilter(index, state.length);
        filter.isSimpleEqual = isSimpleEqual;
        for (int i = 0; i < state.length; i++) {
            filter.state[i] = this.state[i];
        }
        filter.top10Options = (top10Options != null) ? (CVTop10Options) top10Options.clone() : null;

        CVFilterCondition firstCondition = getFirstCondition();
        CVFilterCondition secondCondition = getSecondCondition();

        // andJoin is carried over only when both conditions exist.
        if ((firstCondition != null) && (secondCondition != null)) {
            filter.setCondition(firstCondition.getOperand(), firstCondition.getOperator(), isAndJoin(), secondCondition.getOperand(), secondCondition.getOperator());
        } else if (firstCondition != null) {
            filter.setCondition(firstCondition.getOperand(), firstCondition.getOperator());
        }

        filter.setListCount(getListCount());

        return filter;
    }

    /**
     * 첫번째 필터 조건을 돌려준다. 이 메소드는 패키지 외부에서 사용될 수 있다.
     * @return <code>FilterCondition</code>를 리턴한다.
     */
    public CVFilterCondition getFirstCondition() {
        return firstCondition;
    }

    /**
     * 필터 영역의 첫 컬럼으로부터 이 AutoFilter가 위치하는 컬럼 offset을 리턴한다.
     * @return 객체의 index
     */
    protected int getIndex() {
        return index;
    }

    /**
     * 이 Filter 리스트의 항목 수를 돌려준다.
     * @return filter list 의 항목 수
     */
    public int getListCount() {
        return listCount;
    }

    /**
     * 이 Filter에 의해 필터되어질 row 범위를 돌려준다.
     * @param range AutoFilter가 설정되는 전체 영역에 대한 <code>CVRange</code> 객체
     * @return 이 AutoFilter에 대해 필터가 되어질 실제 영역의 <code>CVRange</code> 객체
     */
    public CVRange getRange(CVRange range) {
        return getRange(range, getIndex());
    }

    /**
     * 두번째 필터 조건을 돌려준다.
     * @return <code>FilterCondition</code>를 리턴한다.
     */
    public CVFilterCondition getSecondCondition() {
        return secondCondition;
    }

    /**
     * 이 AutoFilter를 표시하는 layer shape 객체를 얻어낸다.
     * @return 이 필터를 표시하기 위한 shape 객체를 돌려준다.
     */
    public CVHostControlShape getShape() {
        return shape;
    }

    /**
     * 이 Filter에 의해 표시되는 row의 상태를 가져온다.
     * @return 필터링된 row의 <code>boolean</code> 배열
     */
    boolean[] getState() {
        return state;
    }

    /**
     * filter가 현재 active(사용 중)인지 아닌지 여부를 알려준다. 조건이나 TOP10 옵션이 설정되어 있고, shape가 없거나 보이는 상태이면 active이다.
     * @return Filter가 active면 true를, 아니면 false를 돌려준다.
     */
    public boolean isActive() {
        // A filter without a shape counts as visible. A filter whose shape is no longer in the
        // sheet's shape list is inactive even when conditions are set.
        if (((top10Options != null) || (firstCondition != null)) && ((shape == null) || isVisible())) {
            return true;
        }

        return false;
    }

    /**
     * 조건을 평가할 때 And 또는 Or를 사용하고 있는지 알려준다.
     * @return And 조건이면 <code>true</code>, Or 조건이면 <code>false</code>를 돌려준다.
     */
    public boolean isAndJoin() {
        return andJoin;
    }

    /**
     * 이 AutoFilter의 shape가 sheet의 shape 목록에 있는지 알려준다.
     * @return 보여지면 true, 아니면 false
     */
    public boolean isVisible() {
        return filterManager.getSheet().getShapeList().indexOf(shape) > -1;
    }

    /**
     * 조건에 맞는 데이터를 다시 설정한다.
     * @param range 조건에 맞지 않는 데이터를 설정하기 위한 <code>CVRange</code> 객체
     */
    public void refilter(CVRange range) {
        // Inactive filters leave state untouched. A TOP10 option alone makes the filter active but
        // changes no state here.
        if (isActive() == false) {
            return;
        }

        if (firstCondition != null) {
            // The full filter range is narrowed to this filter's own column before rows are
            // evaluated.
            range = getRange(range);

            if (secondCondition != null) {
                // double condition
                doubleCondition(range);
            } else {
                // single condition
                singleCondition(range);
            }
        }
    }

    /**
     * 필터가 적용되는 shape의 영역을 다시 설정한다.
     * @param range filter가 사용되는 전체 범위에 대한 <code>CVRange</code> 객체
     * @param index AutoFilter가 설정될 객체의 index
     */
    public void resetShapeBounds(CVRange range, int index) {
        if ((shape == null) || (range == null)) {
            return;
        }

        // The button covers only the header row, from col1 through col2. The end row and end
        // column are given as one past the header cells, so a header merged over three columns
        // gets bounds spanning all three.
        CVRCBounds bounds = new CVRCBounds(range.getRow1(), 0, range.getCol1(), 0, range.getRow1() + 1, 0, range.getCol2() + 1, 0);
        shape.setBounds(new CVShapeBounds(bounds));
    }

    /**
     * 이 Filter가 첫번째와 두번째 필터링 조건을 and를 사용해서 평가하고 있는지를 설정한다. 이 메소드는 패키지 외부에서 사용될 수 있다.
     * @param andJoin AND 조건이면 <code>true</code>로 세팅. 아니면 <code>false</code>
     */
    public void setAndJoin(boolean andJoin) {
        this.andJoin = andJoin;
    }

    /**
     * 특정 필터 조건과 연산자를 설정한다.
     * @param operand 임의의 조건 값을 담고 있는 객체
     * @param operator 필터링을 위해 사용되는 연산자
     */
    public void setCondition(Object operand, byte operator) {
        // Only the first condition is replaced. A second condition set earlier stays, and refilter
        // then still joins both.
        firstCondition = createCondition(operand, operator);
    }

    /**
     * 특정 필터 조건과 연산자를 설정한다. 이 메소드는 패키지 외부에서 사용될 수 있다.
     * @param operand1 첫번째 임의의 조건 값을 담고 있는 객체
     * @param operator1 첫번째 조건에 적용되는 연산자
     * @param andJoin 조건이 And 조건일 때 <code>true</code>, 아니면 <code>false</code>로 설정된다.
     * @param operand2 두번째 임의의 조건 값을 담고 있는 객체
     * @param operator2 2번째 조건에 적용되는 연산자
     */
    public void setCondition(Object operand1, byte operator1, boolean andJoin, Object operand2, byte operator2) {
        // Both conditions are replaced together with the join mode.
        firstCondition = createCondition(operand1, operator1);
        secondCondition = createCondition(operand2, operator2);
        setAndJoin(andJoin);
    }

    /**
     * 필터 리스트의 항목 수를 설정한다.
     */
    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    /**
     * 이 AutoFilter의 shape 객체를 설정한다.
     * @param shape 필터링을 위해 사용하는 컨트롤 객체
     */
    public void setShape(CVHostControlShape shape) {
        this.shape = shape;
    }

    /**
     * TOP 10 필터링 옵션을 설정한다.
     * @param isTop true이면 top, false이면 bottom
     * @param isPercent true이면 %값으로 필터링
     * @param count 필터링할 항목 수
     */
    public void setTop10(boolean isTop, boolean isPercent, int count) {
        top10Options = new CVTop10Options(isTop, isPercent, count);
    }

    /**
     * AutoFilter 컨트롤을 보이거나 감춘다.
     * @param visible <code>true</code>일 때 shape 객체를 sheet에 집어넣고, 아닐 경우 완전히 제거한다.
     */
    public void setVisible(boolean visible) {
        // Membership is checked first so the shape is never added twice.
        IShapeList shapeList = filterManager.getSheet().getShapeList();

        if (visible) {
            if (shapeList.indexOf(shape) == -1) {
                shapeList.add(shape);
            }
        } else {
            if (shapeList.indexOf(shape) > -1) {
                shapeList.remove(shape);
            }
        }
    }
}
