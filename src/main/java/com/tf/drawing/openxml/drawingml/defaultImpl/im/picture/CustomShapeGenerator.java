package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import com.tf.drawing.Argument;
import com.tf.drawing.Equation;
import com.tf.drawing.Formula;
import com.tf.drawing.ShapePath;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlPathSegment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The utility for generating a instance of ShapePath.
 */
public class CustomShapeGenerator
{
    /**
     * Each name in nameToAdjustValueIndices maps to a position in this list.
     */
    private ArrayList<Integer>                  adjustValues               = new ArrayList<Integer>();
    private Hashtable<String, Integer>          nameToAdjustValueIndices   = new Hashtable<String, Integer>();
    /**
     * This holds guide formulas plus the helpers appended by addEquation. FormulaIndex values and
     * nameToFormulaIndices point into it by position, so entries are only appended, never removed
     * or reordered.
     */
    private ArrayList<Formula>                  formulas                   = new ArrayList<Formula>();
    private Hashtable<String, Integer>          nameToFormulaIndices       = new Hashtable<String, Integer>();
    private ShapePath                           shapePath                  = null;
    private ArgumentPoint[]                     connectionSites            = null;
    private int[]                               connectionAngles           = null;
    
    /**
     * Constructor.
     * 
     * @param adjustGuides the formulas for adjust value.
     * @param guides the formulas.
     * @param subPaths the paths.
     * @param connectionPoints the connection points.
     * @param connectionArguments the connection arguments.
     */
    public CustomShapeGenerator(Collection<DrawingMLGuide> adjustGuides, Collection<DrawingMLGuide> guides, Iterator<DrawingMLCTPath2D> subPaths, Collection<DrawingMLArgumentPoint> connectionPoints, Collection<DrawingMLArgument> connectionArguments){
        // Order matters because names are resolved while converting. Adjust values must be mapped
        // before guides, and guides before path commands and connection points. A guide can only
        // refer to guides listed before it, since a later name is not in the map yet.
        initAdjustValues(adjustGuides);
        initGuides(guides);
        initPath(subPaths);
        initConnectors(connectionPoints, connectionArguments);
    }
    
    /**
     * @return all the adjust values.
     */
    public int[] getAdjustValues(){
        // The values are copied into a fresh array, so writes by the caller do not change the
        // stored list.
        int[] result = new int[adjustValues.size()];
        for(int i=0; i<adjustValues.size(); i++){
            result[i] = adjustValues.get(i);
        }
        return result;
    }
    
    /**
     * @return all the formulas.
     */
    public Formula[] getFormulas(){
        // The fresh array includes helper formulas as well as guides, in the index order that
        // FormulaIndex values refer to.
        return formulas.toArray(new Formula[0]);
    }
    
    /**
     * @return the shape path.
     */
    public ShapePath getShapePath(){
        return shapePath;
    }
    
    /**
     * @return the connection site.
     */
    public ArgumentPoint[] getConnectLocation(){
        return connectionSites;
    }
    
    /**
     * @return the connection angle.
     */
    public int[] getConnectAngles(){
        return connectionAngles;
    }
    
    /**
     * initialize the adjust values.
     * 
     * @param formulas the formulas of adjust value.
     */
    private void initAdjustValues(Collection<DrawingMLGuide> formulas){
        for(DrawingMLGuide formula : formulas) {
            addAdjustValue(formula);
        }
    }
    
    /**
     * add a adjust value.
     * 
     * @param formula the formula of the adjust value.
     */
    private void addAdjustValue(DrawingMLGuide formula){
        // only adj value has value-formula.
        if (formula.getFormula().getType() == DrawingMLFormula.Type.VAL) {
            // Only a VAL guide whose first argument is a literal value is recorded. Others are
            // dropped, and their names stay unmapped.
            Iterator<DrawingMLArgument> iterator = formula.getFormula().getArguments();
            // a valid formula should have one argument.
            if (iterator.hasNext()) {
                DrawingMLArgument argument = iterator.next();
                if (argument instanceof DrawingMLArgument.DrawingMLValueArgument) {
                    // The index is read before add so it equals the new element's position. A
                    // repeated name points at the later value, while the earlier one stays in the
                    // list. A null name throws from Hashtable.put.
                    nameToAdjustValueIndices.put(formula.getName(), adjustValues.size());
                    // The value is truncated to int.
                    adjustValues.add((int)((DrawingMLArgument.DrawingMLValueArgument)argument).getValue());
                }
            }
        }
    }
    
    /**
     * initialize the formulas.
     * 
     * @param formulas the formulas.
     */
    private void initGuides(Collection<DrawingMLGuide> formulas){
        for (DrawingMLGuide formula : formulas) {
            Equation equation = generateEquationFrom(formula.getFormula());
            Formula newFormula = new Formula(equation);
            // The index is read only after generateEquationFrom has run, because that call may
            // append helper formulas first. The guide's own formula lands after them, so swapping
            // these two lines would point the name at a helper.
            nameToFormulaIndices.put(formula.getName(), this.formulas.size());
            this.formulas.add(newFormula);
        }
    }
    
    /**
     * generate a equation from the DrawingML formula.
     * 
     * @param formula the formula.
     * @return the equation.
     */
    private Equation generateEquationFrom(DrawingMLFormula formula) {
        Equation equation = null;
        DrawingMLFormula.Type type = formula.getType();
        equation = generateMatchedEquationFrom(formula.getType(), formula);
        // Types handled neither by generateMatchedEquationFrom nor below leave equation null.
        if (equation == null) {
            if (type == DrawingMLFormula.Type.ADD_DIV) {
                // ((x + y) / z)
                Iterator<DrawingMLArgument> iter = formula.getArguments();
                // Java evaluates arguments left to right, so the two inner next() calls take x and
                // y before the outer one takes z. The helper x + y - 0 is appended first, and the
                // result is helper * 1 / z. Example: 3, 5, 2 gives 4.
                equation = generateEquation(2,
                        addEquation(1, generateArgumentFrom(iter.next()), generateArgumentFrom(iter.next()), new Argument(0)),
                        new Argument(1), generateArgumentFrom(iter.next()));
            } else if (type == DrawingMLFormula.Type.ATAN) {
                // angle of (x, y), scaled by 60000 / 65536
                Iterator<DrawingMLArgument> iter = formula.getArguments();
                // The atan helper's result is rescaled by 60000/65536, the inverse of the scaling
                // in generateAngleEquationFrom. So 5898240 becomes 5400000, which is 90° in
                // 60000ths.
                equation = generateEquation(2,
                        addEquation(9, generateArgumentFrom(iter.next()), generateArgumentFrom(iter.next())),
                        new Argument(60000), new Argument(65536));
            } else if (type == DrawingMLFormula.Type.PIN) {
                equation = generatePinEquationFrom(formula);
            } else if (type == DrawingMLFormula.Type.COS) {
                equation = generateAngleEquationFrom(11, formula);
            } else if (type == DrawingMLFormula.Type.SIN) {
                equation = generateAngleEquationFrom(10, formula);
            } else if (type == DrawingMLFormula.Type.TAN) {
                equation = generateAngleEquationFrom(17, formula);
            }
        }
        return equation;
    }
    
    /**
     * generate a equation which has the equation-type matched with the formula-type from the formula. 
     * like MUL_DIV.
     * 
     * @param equationType the equation type.
     * @param formula the formula.
     * @return the matched equation.
     */
    private Equation generateMatchedEquationFrom(DrawingMLFormula.Type equationType, DrawingMLFormula formula){
        Equation equation = null;
        
        // At most one of these tests matches, since the type is a single value. Types not listed
        // return null so generateEquationFrom can try its own cases.
        if (equationType == DrawingMLFormula.Type.MUL_DIV){
            equation = createEquation(2);
        }
        if (equationType == DrawingMLFormula.Type.ADD_SUB){
            equation = createEquation(1);
        }
        if (equationType == DrawingMLFormula.Type.IF_ELSE){
            equation = createEquation(7);
        }
        if (equationType == DrawingMLFormula.Type.ABS){
            equation = createEquation(4);
        }
        if (equationType == DrawingMLFormula.Type.COS_ATAN){
            equation = createEquation(12);
        }
        if (equationType == DrawingMLFormula.Type.MAX){
            equation = createEquation(6);
        }
        if (equationType == DrawingMLFormula.Type.MIN){
            equation = createEquation(5);
        }
        if (equationType == DrawingMLFormula.Type.MOD){
            equation = createEquation(8);
        }
        if (equationType == DrawingMLFormula.Type.SIN_ATAN){
            equation = createEquation(13);
        }
        if (equationType == DrawingMLFormula.Type.SQRT){
            equation = createEquation(14);
        }
        if (equationType == DrawingMLFormula.Type.VAL){
            equation = createEquation(0);
        }
        
        // Arguments are copied in source order with no count check, so any number is accepted.
        if (equation != null) {
            Iterator<DrawingMLArgument> iter = formula.getArguments();
            ArrayList<Argument> params = new ArrayList<Argument>();
            while(iter.hasNext()) {
                params.add(generateArgumentFrom(iter.next()));
            }
            equation.setParams(params.toArray(new Argument[0]));
        }
        
        return equation;
    }
    
    /**
     * generate a equation for angle process.
     * 
     * @param eqType the equation type.
     * @param formula the formula.
     * @return the generated equation.
     */
    private Equation generateAngleEquationFrom(int eqType, DrawingMLFormula formula) {
        Iterator<DrawingMLArgument> iter = formula.getArguments();
        
        Argument[] params = new Argument[2];
        params[0] = generateArgumentFrom(iter.next());
        // Only the angle is rescaled from 60000ths to 65536ths of a degree, through a helper
        // formula; the first argument passes through. Example: 5400000 becomes 5898240. Fewer than
        // two arguments throw NoSuchElementException.
        params[1] = addEquation(2, generateArgumentFrom(iter.next()), new Argument(65536), new Argument(60000));
        
        Equation equation = createEquation(eqType);
        equation.setParams(params);
        
        return equation;
    }
    
    /**
     * generate a equation for pin process.
     * 
     * @param formula the formula.
     * @return the generated equation.
     */
    private Equation generatePinEquationFrom(DrawingMLFormula formula) {
        Iterator<DrawingMLArgument> iter = formula.getArguments();
        // Exactly three arguments are read in order. Fewer throw NoSuchElementException.
        DrawingMLArgument min = iter.next();
        DrawingMLArgument inst = iter.next();
        DrawingMLArgument max = iter.next();
        
        // Pin clamps inst to the range min..max under the ?: rule of type 7. If min - inst > 0 it
        // picks min; otherwise, if inst - max > 0 it picks max; otherwise it picks inst. With min
        // 0 and max 100, -5 gives 0, 150 gives 100 and 50 gives 50.
        Argument.FormulaIndex fIndex = addEquation(1, generateArgumentFrom(min), new Argument(0), generateArgumentFrom(inst));
        Argument.FormulaIndex fIf = addEquation(7,
                addEquation(1, generateArgumentFrom(inst), new Argument(0), generateArgumentFrom(max)),
                generateArgumentFrom(max), generateArgumentFrom(inst));
        
        return generateEquation(7, fIndex, generateArgumentFrom(min), fIf);
    }
    
    /**
     * add a equation to a equation list instantly.
     * 
     * @param type the equation type.
     * @param arg the argument.
     * @return the index of the added equation.
     */
    private Argument.FormulaIndex addEquation(int type, Argument arg) {
        // The new formula is appended and its slot returned. Nested calls run before the outer
        // one, so a helper always sits at a lower index than the formula that uses it.
        Formula formula = new Formula(generateEquation(type, arg));
        formulas.add(formula);
        Argument.FormulaIndex index = new Argument.FormulaIndex();
        index.setValue(formulas.size()-1);
        return index;
    }
    
    /**
     * add a equation to a equation list instantly.
     * 
     * @param type the equation type.
     * @param arg1 the argument of the first.
     * @param arg2 the argument of the second.
     * @return the index of the added equation.
     */
    private Argument.FormulaIndex addEquation(int type, Argument arg1, Argument arg2) {
        Formula formula = new Formula(generateEquation(type, arg1, arg2));
        formulas.add(formula);
        Argument.FormulaIndex index = new Argument.FormulaIndex();
        index.setValue(formulas.size()-1);
        return index;
    }
    
    /**
     * add a equation to a equation list instantly.
     * 
     * @param type the equation type.
     * @param arg1 the argument of the first.
     * @param arg2 the argument of the second.
     * @param arg3 the argument of the third.
     * @return the index of the added equation.
     */
    private Argument.FormulaIndex addEquation(int type, Argument arg1, Argument arg2, Argument arg3) {
        Formula formula = new Formula(generateEquation(type, arg1, arg2, arg3));
        formulas.add(formula);
        Argument.FormulaIndex index = new Argument.FormulaIndex();
        index.setValue(formulas.size()-1);
        return index;
    }
    
    /**
     * generate a equation with the equation type.
     * 
     * @param eqType the equation type.
     * @return the equation.
     */
    private Equation createEquation(int eqType) {
        Equation equation = Equation.create(eqType);
        equation.setType(eqType);
        return equation;
    }
    
    /**
     * generate a equation with the equation type and an argument.
     * 
     * @param eqType the equation type.
     * @param arg1 the argument.
     * @return the equation.
     */
    private Equation generateEquation(int eqType, Argument arg1) {
        Argument[] params = new Argument[1];
        params[0] = arg1;
        Equation equation = createEquation(eqType);
        equation.setParams(params);
        
        return equation;
    }
    
    /**
     * generate a equation with the equation type and two arguments.
     * 
     * @param eqType the equation type.
     * @param arg1 the first argument.
     * @param arg2 the second argument.
     * @return the equation.
     */
    private Equation generateEquation(int eqType, Argument arg1, Argument arg2) {
        Argument[] params = new Argument[2];
        params[0] = arg1;
        params[1] = arg2;
        Equation equation = createEquation(eqType);
        equation.setParams(params);
        
        return equation;
    }
    
    /**
     * generate a equation with the equation type and three arguments.
     * 
     * @param eqType the equation type.
     * @param arg1 the first argument.
     * @param arg2 the second argument.
     * @param arg3 the third argument.
     * @return the equation.
     */
    private Equation generateEquation(int eqType, Argument arg1, Argument arg2, Argument arg3) {
        Argument[] params = new Argument[3];
        params[0] = arg1;
        params[1] = arg2;
        params[2] = arg3;
        Equation equation = createEquation(eqType);
        equation.setParams(params);
        
        return equation;
    }
    
    /**
     * generate a VmlPath from the subPaths.
     * 
     * @param subPaths the paths.
     */
    private void initPath(Iterator<DrawingMLCTPath2D> subPaths){
        shapePath = new VmlPath(generatePathParser(subPaths));
    }
    
    /**
     * generate a DrawingMLPathParser from the path.
     * 
     * @param pathIter the path.
     * @return the DrawingMLPathParser.
     */
    private DrawingMLPathParser generatePathParser(Iterator<DrawingMLCTPath2D> pathIter){
        DrawingMLPathParser drawingMLPathParser = new DrawingMLPathParser();
        while(pathIter.hasNext()){
            DrawingMLCTPath2D subPath = pathIter.next();
            Iterator<DrawingMLCTPath2DChoice> pathChoiceIter = subPath.getCTPath2DChoices();
            
            // x and y are reset for every sub-path, so no current position carries over from the
            // previous one.
            Argument x = Argument.create(21);
            x.setValue(0);
            Argument y = Argument.create(21);
            y.setValue(0);
            ArgumentPoint position = new ArgumentPoint(x,y);
            
            // getStroke() is a Boolean. The null test comes first because comparing null with
            // false would throw on unboxing. An unstroked sub-path gets a type 9 segment ahead of
            // its commands.
            if ( subPath.getStroke() != null && subPath.getStroke() == false){
                PathSegment segment = new VmlPathSegment();
                segment.setType(9);
                drawingMLPathParser.addSegment(segment);
            }
            
            // The constant comes first so a null fill does not throw. A fill of "none" adds a type
            // 8 segment ahead of the commands.
            if ( "none".equals(subPath.getFill())){
                PathSegment segment = new VmlPathSegment();
                segment.setType(8);
                drawingMLPathParser.addSegment(segment);
            }
            
            PathSegment segment = null;
            
            while(pathChoiceIter.hasNext()){
                DrawingMLCTPath2DChoice choice = pathChoiceIter.next();
                Object command = choice.getObject();
                
                if (command instanceof DrawingMLCTPath2DMoveTo){
                    DrawingMLCTPath2DMoveTo moveTo = (DrawingMLCTPath2DMoveTo)command;
                    // The position is updated in place, so the next command, notably arcTo, starts
                    // from this point.
                    segment = generatePositionSegment(0, moveTo.getPt(), position);
                }else if (command instanceof DrawingMLCTPath2DLineTo){
                    DrawingMLCTPath2DLineTo lineTo = (DrawingMLCTPath2DLineTo)command;
                    segment = generatePositionSegment(1, lineTo.getPt(), position);
                }else if (command instanceof DrawingMLCTPath2DArcTo){
                    DrawingMLCTPath2DArcTo arcTo = (DrawingMLCTPath2DArcTo)command;
                    segment = generateArcToSegment(arcTo, position);
                }else if (command instanceof DrawingMLCTPath2DCubicBezierTo){
                    DrawingMLCTPath2DCubicBezierTo curveTo = (DrawingMLCTPath2DCubicBezierTo)command;
                    segment = generateCubicBezierToSegment(curveTo, position);
                }else if (command instanceof DrawingMLCTPath2DQuadBezierTo){
                    DrawingMLCTPath2DQuadBezierTo curveTo = (DrawingMLCTPath2DQuadBezierTo)command;
                    segment = generateQuadBezierToSegment(curveTo, position);
                }else if (command instanceof DrawingMLCTPath2DClose){
                    segment = new VmlPathSegment();
                    segment.setType(3);
                }
                drawingMLPathParser.addSegment(segment);
            }
            
            // Every sub-path ends with a type 4 segment, even one with no commands.
            segment = new VmlPathSegment();
            segment.setType(4);
            drawingMLPathParser.addSegment(segment);
        }
        return drawingMLPathParser;
    }
    
    /**
     * generate a position path segment like moveTo and lineTo.
     * 
     * @param type the path segment type.
     * @param pt the moveTo/lineTo model.
     * @param out output the point means starting position for next path segment.
     * @return the generated path segment.
     */
    private PathSegment generatePositionSegment(int type, DrawingMLCTAdjPoint2D pt, ArgumentPoint out){
        out.setX(generateArgumentFrom(pt.getX()));
        out.setY(generateArgumentFrom(pt.getY()));
        
        VmlPathSegment segment = new VmlPathSegment();
        segment.setType(type);
        segment.setParams(new Argument[]{out.getX(), out.getY()});
        
        return segment;
    }
    
    /**
     * generate a arcTo path segment and it explained in arc.
     * 
     * @param arcTo the arcTo.
     * @param position the current position.
     * @return the generated arc path segment.
     */
    private PathSegment generateArcToSegment(DrawingMLCTPath2DArcTo arcTo, ArgumentPoint position){
        VmlPathSegment pathSegment = new VmlPathSegment();
        pathSegment.setType(10);
        
        Argument wr = generateArgumentFrom(arcTo.getWR());
        Argument hr = generateArgumentFrom(arcTo.getHR());
        Argument stAng = generateArgumentFrom(arcTo.getStAng());
        Argument swAng = generateArgumentFrom(arcTo.getSwAng());
        
        // angle conversion
        Argument.FormulaIndex d = addEquation(2, stAng, new Argument(65536), new Argument(60000));
        Argument.FormulaIndex e = addEquation(1, d,
                addEquation(2, swAng, new Argument(65536), new Argument(60000)), new Argument(0));
        
        // starting point
        ArgumentPoint startOnEllipse = generatePlaneCoordFromPolarCoord(generateRadius(d, wr, hr), d);
        Argument startAngleOnCircle = generateCircularAngleFromVectorOnElipse(startOnEllipse, wr, hr);
        
        // ending point
        ArgumentPoint endOnEllipse = generatePlaneCoordFromPolarCoord(generateRadius(e, wr, hr), e);
        Argument endAngleOnCircle = generateCircularAngleFromVectorOnElipse(endOnEllipse, wr, hr);
        
        // swing angle
        Argument swingAngleOnCircle = addEquation(1, new Argument(0), endAngleOnCircle, startAngleOnCircle);
        swingAngleOnCircle = generateDirectionAdjustedSwingAngle(swingAngleOnCircle, swAng);
        
        // starting position
        ArgumentPoint start = new ArgumentPoint(new Argument(0), new Argument(0));
        // The first two arc parameters are the ellipse centre: the current position minus the
        // start point's offset on the ellipse.
        start = generateMovedPoint(start, position, startOnEllipse);
        
        // ending position
        ArgumentPoint end = generateMovedPoint(endOnEllipse, position, startOnEllipse);
        position.setX(end.getX());
        position.setY(end.getY());
        
        pathSegment.setParams(new Argument[]{start.getX(), start.getY(), wr, hr, startAngleOnCircle, swingAngleOnCircle});
        
        return pathSegment;
    }
    
    /**
     * explain the direction of the swing angle on both adjustment value and swing angle.
     * 
     * @param swingAngleOnCircle the swing angle on computational space.
     * @param swAng the swing angle on adjustment value space.
     * @return the direction-adjusted swing angle.
     */
    private Argument generateDirectionAdjustedSwingAngle(Argument swingAngleOnCircle, Argument swAng){
        // adjD is the end-minus-start swing forced to zero or below: a positive swing has a full
        // turn taken off (23592960 = 360 * 65536). For type 7, under the DrawingML ?: rule, a
        // first argument above zero picks the second.
        Argument.FormulaIndex adjD = addEquation(7, swingAngleOnCircle,
                addEquation(1, new Argument(0), swingAngleOnCircle, new Argument(23592960)), swingAngleOnCircle);
        // Only the sign of swAng is used. A positive swAng turns clockwise on the page, which is a
        // negative angle on this plane, so adjD is kept; otherwise a full turn is added back.
        // Example: start 10°, end 30° gives a swing of 20° and adjD of -340°; a positive swAng
        // keeps -340°, a negative one brings it back to 20°. A zero swing with a negative swAng
        // becomes a full 360° turn.
        Argument adjDirectedSwingAngleOnCirclePlane =
                addEquation(7, swAng, adjD, addEquation(1, new Argument(23592960), adjD, new Argument(0)));
        return adjDirectedSwingAngleOnCirclePlane;
    }
    
    /**
     * generate the radius on the ellipse.
     * 
     * @param theta the angle.
     * @param a the longer radius.
     * @param b the shorter radius.
     * @return the radius restricted on the ellipse.
     */
    private Argument generateRadius(Argument theta, Argument a, Argument b){
        // This is the polar radius of an ellipse with semi-axes a and b at angle theta, as in the
        // formula below. At theta 0 the square root is b, giving a; at 90° it is a, giving b.
        // Mul-div by 1 here is a plain product.
        Argument.FormulaIndex sqraOnRSee = addEquation(2, a, a, new Argument(1));
        Argument.FormulaIndex sqrbOnRSee = addEquation(2, b, b, new Argument(1));
        Argument.FormulaIndex atanForX = addEquation(11, new Argument(1), theta);
        
        Argument.FormulaIndex csXOnRSee = addEquation(2, atanForX, atanForX, new Argument(1));
        
        // a * b / sqrt((b^2 - a^2) * cos^2 + a^2)
        Argument.FormulaIndex atanRSee = addEquation(2, a, b,
                addEquation(14, addEquation(1,
                        addEquation(2, addEquation(1, new Argument(0), sqrbOnRSee, sqraOnRSee), csXOnRSee, new Argument(1)),
                        sqraOnRSee, new Argument(0))));
        
        return atanRSee;
    }
    
    /**
     * express a position on the ellipse on the named-angle polar coordinate plane. 
     * 
     * @param rSee the radius.
     * @param theta the angle.
     * @return a position on the ellipse.
     */
    private ArgumentPoint generatePlaneCoordFromPolarCoord(Argument rSee, Argument theta){
        Argument.FormulaIndex x = addEquation(11, rSee, theta);
        Argument.FormulaIndex y = addEquation(10, rSee, theta);
        
        ArgumentPoint pForTheta = new ArgumentPoint(x, y);
        
        return pForTheta;
    }
    
    /**
     * calculate the circular angle from a position on the ellipse.
     * 
     * @param pForTheta the position.
     * @param a the longer radius.
     * @param b the shorter radius.
     * @return the circular angle.
     */
    private Argument generateCircularAngleFromVectorOnElipse(ArgumentPoint pForTheta, Argument a, Argument b){
        // This is the atan helper (type 9) of a*x and of b*y negated; the divisor -1 does the
        // negation.
        return addEquation(9, addEquation(2, a, pForTheta.getX(), new Argument(1)),
                addEquation(2, b, pForTheta.getY(), new Argument(-1)));
    }
    
    /**
     * calculate the point position from three points. other.position = destination.position + movement.position - start.position.
     * 
     * @param destination the referenced point, of which position will be set.
     * @param movement the referenced point.
     * @param start the referenced point
     * @return the point with the adjusted position.
     */
    private ArgumentPoint generateMovedPoint(ArgumentPoint destination, ArgumentPoint movement, ArgumentPoint start){
        // This computes destination + movement - start per axis, using type 1 as x + y - z.
        Argument.FormulaIndex nextX = addEquation(1, destination.getX(), movement.getX(), start.getX());
        Argument.FormulaIndex nextY = addEquation(1, destination.getY(), movement.getY(), start.getY());
        return new ArgumentPoint(nextX, nextY);
    }
    
    /**
     * generate a cubicBezierTo path segment and explain it on it.
     * 
     * @param curveTo the cubicBezierTo.
     * @param position the current position.
     * @return the cubicBezierTo path segment.
     */
    private PathSegment generateCubicBezierToSegment(DrawingMLCTPath2DCubicBezierTo curveTo, ArgumentPoint position){
        VmlPathSegment pathSegment = new VmlPathSegment();
        pathSegment.setType(2);
        
        Argument[] params = new Argument[6];
        // Three points are read: two control points, then the end point. Fewer throw
        // NoSuchElementException.
        Iterator<DrawingMLCTAdjPoint2D> pt3 = curveTo.getPts();
        DrawingMLCTAdjPoint2D pair = pt3.next();
        params[0] = generateArgumentFrom(pair.getX());
        params[1] = generateArgumentFrom(pair.getY());
        pair = pt3.next();
        params[2] = generateArgumentFrom(pair.getX());
        params[3] = generateArgumentFrom(pair.getY());
        pair = pt3.next();
        // Only the end point becomes the current position; the control points do not.
        position.setX(generateArgumentFrom(pair.getX()));
        position.setY(generateArgumentFrom(pair.getY()));
        params[4] = position.getX();
        params[5] = position.getY();
        pathSegment.setParams(params);
        
        return pathSegment;
    }
    
    /**
     * generate a quadBezierTo path segment and explain it on it.
     * 
     * @param curveTo the quadBezierTo.
     * @param position the current position.
     * @return the quadBezier path segment.
     */
    private PathSegment generateQuadBezierToSegment(DrawingMLCTPath2DQuadBezierTo curveTo, ArgumentPoint position){
        VmlPathSegment pathSegment = new VmlPathSegment();
        pathSegment.setType(18);
        
        Argument[] params = new Argument[4];
        // Two points are read: the control point, then the end point, which becomes the current
        // position.
        Iterator<DrawingMLCTAdjPoint2D> pt2 = curveTo.getPts();
        DrawingMLCTAdjPoint2D pair2 = pt2.next();
        params[0] = generateArgumentFrom(pair2.getX());
        params[1] = generateArgumentFrom(pair2.getY());
        pair2 = pt2.next();
        position.setX(generateArgumentFrom(pair2.getX()));
        position.setY(generateArgumentFrom(pair2.getY()));
        params[2] = position.getX();
        params[3] = position.getY();
        pathSegment.setParams(params);
        
        return pathSegment;
    }
    
    /**
     * initialize the connector.
     * 
     * @param connectionPoints the connection points.
     * @param connectionArguments the connection arguments.
     */
    private void initConnectors(Collection<DrawingMLArgumentPoint> connectionPoints, Collection<DrawingMLArgument> connectionArguments){
        connectionSites = generateConnectLocation(connectionPoints);
        connectionAngles = generateConnectAngles(connectionArguments);
    }
    
    /**
     * generate the connect location.
     * 
     * @param points connection points.
     * @return all the connection points.
     */
    private ArgumentPoint[] generateConnectLocation(Collection<DrawingMLArgumentPoint> points){
        ArgumentPoint[] location = null;
        // A null collection gives null rather than an empty array, so getConnectLocation can
        // return null.
        if (points != null){
            ArrayList<ArgumentPoint> connectors = new ArrayList<ArgumentPoint>();
            for (DrawingMLArgumentPoint model : points){
                connectors.add(model.generateArgumentPoint(this));
            }
            location = connectors.toArray(new ArgumentPoint[connectors.size()]);
        }
        return location;
    }
    
    /**
     * generate the connect angles.
     * 
     * @param angles connection angles.
     * @return all the connection angles.
     */
    private int[] generateConnectAngles(Collection<DrawingMLArgument> angles){
        int[] connectAngles = null;
        // A null collection gives null. An angle given by guide name instead of a literal becomes
        // 0, and literals are truncated to int.
        if (angles != null){
            ArrayList<Integer> connectors = new ArrayList<Integer>();
            for (DrawingMLArgument angle : angles){
                if (angle instanceof DrawingMLArgument.DrawingMLValueArgument){
                    DrawingMLArgument.DrawingMLValueArgument angleValue = (DrawingMLArgument.DrawingMLValueArgument)angle;
                    angleValue.getValue();
                    connectors.add((int)(angleValue).getValue());
                }else{
                    connectors.add(0);
                }
            }
            connectAngles = new int[connectors.size()];
            for (int i=0; i<connectors.size(); i++){
                connectAngles[i] = connectors.get(i);
            }
        }
        return connectAngles;
    }
    
    /**
     * generate a argument from DrawingML argument.
     * 
     * @param drawingMLArgument the DrawingML argument.
     * @return the argument.
     */
    public Argument generateArgumentFrom(DrawingMLArgument drawingMLArgument){
        Argument argument = null;
        
        // References go through symbol-name lookup. A null or any other argument kind returns
        // null.
        if (drawingMLArgument instanceof DrawingMLArgument.DrawingMLRefArgument){
            return generateArgumentFromSymbolName(((DrawingMLArgument.DrawingMLRefArgument)drawingMLArgument).getSymbol());
        }else if (drawingMLArgument instanceof DrawingMLArgument.DrawingMLValueArgument){
            DrawingMLArgument.DrawingMLValueArgument valueArg = (DrawingMLArgument.DrawingMLValueArgument)drawingMLArgument;
            argument = new Argument();
            argument.setValue((int)valueArg.getValue());
        }
        
        return argument;
    }
    
    /**
     * generate a argument from the natural language name.
     * 
     * @param name the english word.
     * @return the argument which stands for the name.
     */
    public Argument generateArgumentFromSymbolName(String name){
        Argument argument = null;
        
        // Guide names are searched first, then adjust values, then built-ins, so a guide named "w"
        // hides the width. A null name throws from Hashtable.get.
        Integer index = nameToFormulaIndices.get(name);
        if (index != null) {
            Argument.FormulaIndex funcOfDMLArg = new Argument.FormulaIndex();
            funcOfDMLArg.setValue(index);
            return funcOfDMLArg;
        }
       
        index = nameToAdjustValueIndices.get(name);
        if (index != null) {
            Argument.AdjustIndex adjFuncOfDMLArg = new Argument.AdjustIndex();
            adjFuncOfDMLArg.setValue(index);
            return adjFuncOfDMLArg;
        }
        
        // Built-in names ignore case. l and t both give TopLeft, r and b give BottomRight, and hc
        // and vc give Center. An unknown name gives null.
        if (name.equalsIgnoreCase("w")) {
            argument = new Argument.Width();
        } else if (name.equalsIgnoreCase("h")) {
            argument = new Argument.Height();
        } else if (name.equalsIgnoreCase("l") || name.equalsIgnoreCase("t")) {
            argument = new Argument.TopLeft();
        } else if (name.equalsIgnoreCase("r") || name.equalsIgnoreCase("b")) {
            argument = new Argument.BottomRight();
        } else if (name.equalsIgnoreCase("hc") || name.equalsIgnoreCase("vc")) {
            argument = new Argument.Center();
        }
        
        return argument;
    }
    
    /**
     * generate a argument from DrawingMLSTAdjCoordinate.
     * 
     * @param adjCoordinate the DrawingMLSTAdjCoordinate.
     * @return the argument.
     */
    public Argument generateArgumentFrom(DrawingMLSTAdjCoordinate adjCoordinate){
        Argument argument = null;
        // A literal coordinate wins over a guide name. Its long value is cast to int, so values
        // outside the int range wrap. Guide and adjust-value names come first, then built-in
        // names such as w; an unknown name yields null.
        if (adjCoordinate.getSTCoordinate() != null){
            argument = new Argument((int)(adjCoordinate.getSTCoordinate().getValue()).longValue());
        }else if (adjCoordinate.getSTGeomGuideName() != null){
            if (nameToFormulaIndices.containsKey(adjCoordinate.getSTGeomGuideName())){
                Argument.FormulaIndex funcOfDMLArg = new Argument.FormulaIndex();
                argument = funcOfDMLArg;
                funcOfDMLArg.setValue(nameToFormulaIndices.get(adjCoordinate.getSTGeomGuideName()));
            }else if (nameToAdjustValueIndices.containsKey(adjCoordinate.getSTGeomGuideName())){
                Argument.AdjustIndex adjFuncOfDMLArg = new Argument.AdjustIndex();
                argument = adjFuncOfDMLArg;
                adjFuncOfDMLArg.setValue(nameToAdjustValueIndices.get(adjCoordinate.getSTGeomGuideName()));
            }else{
                argument = generateArgumentFromSymbolName(adjCoordinate.getSTGeomGuideName());
            }
        }
        return argument;
    }
    
    /**
     * generate a argument from DrawingMLSTAdjAngle.
     * 
     * @param adjAngle the DrawingMLSTAdjAngle.
     * @return the argument.
     */
    public Argument generateArgumentFrom(DrawingMLSTAdjAngle adjAngle){
        Argument argument = null;
        // A literal angle wins over a guide name and is taken through intValue. Only guide and
        // adjust-value names resolve here.
        if (adjAngle.getSTAngle() != null){
            argument = new Argument(adjAngle.getSTAngle().getValue().intValue());
        }else if (adjAngle.getSTGeomGuideName() != null){
            if (nameToFormulaIndices.containsKey(adjAngle.getSTGeomGuideName())){
                Argument.FormulaIndex funcOfDMLArg = new Argument.FormulaIndex();
                argument = funcOfDMLArg;
                funcOfDMLArg.setValue(nameToFormulaIndices.get(adjAngle.getSTGeomGuideName()));
            }else if (nameToAdjustValueIndices.containsKey(adjAngle.getSTGeomGuideName())){
                Argument.AdjustIndex adjFuncOfDMLArg = new Argument.AdjustIndex();
                argument = adjFuncOfDMLArg;
                adjFuncOfDMLArg.setValue(nameToAdjustValueIndices.get(adjAngle.getSTGeomGuideName()));
            }
        }
        return argument;
    }
}
