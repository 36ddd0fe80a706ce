package com.tf.drawing.vml.model;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.Equation;
import com.tf.drawing.Formula;
import com.tf.drawing.IShape;
import com.tf.drawing.vml.parser.XML;

import java.util.ArrayList;

/**
 * Collects an AutoShape's formulas as "operation params" strings. toVml renders them as a formulas
 * element holding one f element per equation, each on its own line. A non-AutoShape, or a shape
 * without defined formulas, leaves the list null, and toVml then returns null.
 */
public class Formulas implements ShapeElement {
	private ArrayList _eqn = null;

	public Formulas(IShape shape) {
		setValue(shape);
	}

	public String toString() {
		return "(Formula:" + "eqn=" + _eqn + ")";
	}

	public void setValue(IShape shape) {
		if (shape instanceof AutoShape) {
			AutoShape as = (AutoShape) shape;
			if (as.isDefined(AutoShape.FORMULAS)) {
				_eqn = new ArrayList<String>();
				Formula[] formulas = as.getFormulas();
				for (int i = 0; i < formulas.length; i++) {
					Formula f = formulas[i];
					Equation eq = f.getEquation();
					// The equation type indexes Equation.TYPE_OPERTATION to give the operation
					// name.
					String operation = Equation.TYPE_OPERTATION[eq.getType()];
					String params = getParam(eq.getParams());
					_eqn.add(operation + " " + params);
				}
			}
		}
	}

	private String getParam(Argument[] args) {
		String param = "";
		for (int i = 0; i < args.length; i++) {
			Argument a = args[i];
			// Each argument is prefixed with a space, so the stored string has two spaces between
			// the operation and its first argument.
			param += " " + a.toString();
		}
		return param;
	}

	public String toVml() {
		String shapeFormula = null;
		if (_eqn == null) {
			return shapeFormula;
		}

		StringBuffer sb = new StringBuffer();
		sb.append("<" + XML.Tag.v_formulas + ">");

		if (_eqn != null) {
			for (int i = 0; i < _eqn.size(); i++) {
				sb.append("\n<" + XML.Tag.v_f + " " + XML.Attribute.eqn + "=\"" + _eqn.get(i) + "\"></" + XML.Tag.v_f + ">");
			}
		}
		sb.append("\n</" + XML.Tag.v_formulas + ">");

		return sb.toString();
	}

}
