/*
 * Exercises the calculation engine, function parser and data cube on in-memory data. MeasureDAO
 * reads measures from a static map, every data source answers with a cube built from DATA, and
 * every parameter reads the context's "rate" environment value. The first test computes a formula
 * that combines a sub-measure, a parameter, a custom function and two cube lookups, then checks
 * that a malformed formula's error names its measure. The other tests cover function substitution,
 * special TF functions, failed registration, and cube lookups with equality, sum, multi-key and
 * located-row conditions.
 */
package com.rx.component.calculate;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.rx.component.calculate.datasource.IDataSource;
import com.rx.component.calculate.datasource.IDataSourceDAO;
import com.rx.component.calculate.function.FunctionFactory;
import com.rx.component.calculate.function.FunctionHandlerAdapter;
import com.rx.component.calculate.function.FunctionParser;
import com.rx.component.calculate.function.IFunctionHandler;
import com.rx.component.calculate.measure.IMeasure;
import com.rx.component.calculate.measure.IMeasureDAO;
import com.rx.component.calculate.parameter.IParameter;
import com.rx.component.calculate.parameter.IParameterDAO;

public class EngineTest {

	/** A registered function: twice its argument. */
	public static class TWICE extends FunctionHandlerAdapter implements IFunctionHandler {
		/**
		 * Parses parameter 0 as an int and doubles it, so TWICE(5) gives "10", written without a
		 * decimal point.
		 */
		public String doWork() throws Exception {
			return String.valueOf(2 * Integer.parseInt(getParameter(0)));
		}
	}

	static class Measure implements IMeasure {
		String id, formula;
		List subs, params, units;

		Measure(String id, String formula, String[] subs, String[] params, String[] units) {
			this.id = id;
			this.formula = formula;
			// subs is copied into an ArrayList so it can grow or shrink; params and units stay
			// fixed-size views of the given arrays.
			this.subs = new ArrayList(Arrays.asList(subs));
			this.params = Arrays.asList(params);
			this.units = Arrays.asList(units);
		}

		public String getMeasureID() { return id; }
		public String getFormula() { return formula; }
		public void setFormula(String f) { formula = f; }
		public List getSubMeasures() { return subs; }
		public List getParameters() { return params; }
		public List getBasicUnits() { return units; }
		public List getReferUnits() { return new ArrayList(); }
		public String getDataSource() { return "DS"; }
	}

	/**
	 * Row 0 is the header (ORG, AMT); the data rows give ORG 01 twice (5 and 3) and ORG 02 once
	 * (7).
	 */
	static final String[][] DATA = { { "ORG", "AMT" }, { "01", "5" }, { "02", "7" }, { "01", "3" } };

	/**
	 * Static and shared by every test, so a measure put here stays visible to later lookups.
	 */
	static Map measures = new HashMap();

	static class MeasureDAO implements IMeasureDAO {
		public void setMap(Map<String, Object> map) {}
		public void reloadMeasureStore() {}
		/**
		 * An unknown ID gives null, since HashMap.get returns null for a missing key.
		 */
		public IMeasure getMeasureByID(String id) { return (IMeasure) measures.get(id); }
		public IMeasure getMeasureByID(String id, String ds) { return getMeasureByID(id); }
		public List getSubMeasures(String id) { return new ArrayList(); }
		public List getAllSubMeasures(String id) { return new ArrayList(); }
	}

	static class DataSourceDAO implements IDataSourceDAO {
		public IDataSource getDataSource(String id) {
			return new IDataSource() {
				// Each query builds a new cube from DATA, so a row located on one cube does not
				// carry over to the next query.
				public DataCube query(Context context) { return new DataCube(DATA); }
				public boolean isSensitive(Context context) { return true; }
				public void setDimension(String dimension) {}
			};
		}
		public String queryDimension(String id) { return ""; }
		public void setMap(Map<String, Object> map) {}
	}

	static class ParameterDAO implements IParameterDAO {
		public void setMap(Map<String, Object> map) {}
		public IParameter getParameter(String id, String ds) { return getParameter(id); }
		public IParameter getParameter(String id) {
			return new IParameter() {
				public boolean isSensitive(Context context) { return true; }
				// The parameter ID is ignored: every parameter answers the "rate" environment
				// value, so [$RATE] resolves to "2" in the first test.
				public String query(Context context) { return context.getEnv("rate"); }
			};
		}
	}

	@Test
	public void calculateWithSubMeasureParameterAndBasicUnit() throws Exception {
		FunctionFactory.register("TWICE", TWICE.class.getName());
		// AMT where ORG is 01, summed over the matching rows: 5 + 3.
		String unit = "[AMT]?{[ORG][=][01];[AMT][SUM]}";
		// ORG 09 matches no row; the expected result counts this term as 0.
		String missing = "[AMT]?{[ORG][=][09]}";
		measures.put("M2", new Measure("M2", "TWICE(5)", new String[0], new String[0], new String[0]));
		// Expected value: [@M2] = TWICE(5) = 10, [$RATE] = 2, the unit = 5.0 + 3.0 = 8.0, the
		// missing unit = 0, giving 10 + 2 * 8 + 0 = 26.0.
		Measure m1 = new Measure("M1", "[@M2]+[$RATE]*" + unit + "+" + missing,
				new String[] { "M2" }, new String[] { "RATE" }, new String[] { unit, missing });
		Engine engine = new Engine(new MeasureDAO(), new DataSourceDAO(), new ParameterDAO());
		Context context = new Context();
		// The environment is set before initContext, so the parameter query can see "rate".
		context.setEnv("rate", "2");
		engine.initContext(context);
		engine.calculate(m1);
		// 10 + 2 * (5.0 + 3.0) + 0
		assertEquals("26.0", ((Result) engine.getValuesMap().get("M1")).getValue());
		// The sub-measure is computed along the way and stored in the same values map under its
		// own ID.
		assertEquals("10", ((Result) engine.getValuesMap().get("M2")).getValue());

		try {
			// "1+*" cannot be evaluated; the expected exception message names the measure ID BAD.
			engine.calculate(new Measure("BAD", "1+*", new String[0], new String[0], new String[0]));
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().indexOf("BAD") > -1);
		}
	}

	@Test
	public void functionParser() throws Exception {
		FunctionFactory.register("TWICE", TWICE.class.getName());
		FunctionParser parser = new FunctionParser();
		parser.setContext(new Context());
		// Each call is replaced by its result and the operator between them is kept: TWICE(3)
		// gives 6 and TWICE(4) gives 8.
		assertEquals("6+8", parser.eval("TWICE(3)+TWICE(4)"));
		// a registered name inside a longer word is no call
		assertEquals("6+TWICES", parser.eval("TWICE(3)+TWICES"));

		// special (TF) functions take sub-measure IDs bare, so Engine leaves them alone
		FunctionFactory.register("TFLAST", TWICE.class.getName());
		// Inside the TF call [@A] becomes the bare A, while [@B] outside it is left unchanged.
		Measure m = new Measure("M", "TFLAST([@A],2)+[@B]", new String[0], new String[0], new String[0]);
		parser.doSpecialFunction(m);
		assertEquals("TFLAST(A,2)+[@B]", m.getFormula());

		try {
			// Registration fails at once for a class that cannot be found, and the message names
			// that class.
			FunctionFactory.register("NONE", "no.such.Handler");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().indexOf("no.such.Handler") > -1);
		}
	}

	@Test
	public void dataCubeFetch() throws Exception {
		DataCube cube = new DataCube(DATA);
		// without a sum marker the first matching row is taken; the designer's "Sum" operator sums
		assertEquals("5", cube.fetchData("[AMT]?{[ORG][=][01]}"));
		// A Sum condition with an empty key adds every row that matches the ORG 01 condition,
		// giving the expression (5.0+3.0) rather than a number.
		assertEquals("(5.0+3.0)", cube.fetchData("[AMT]?{[ORG][=][01];[ORG][Sum][]}"));
		// The key 01+02 matches either organization, so all three rows are summed.
		assertEquals("(5.0+7.0+3.0)", cube.fetchData("[AMT]?{[ORG][=][01+02]}"));
		assertEquals("7", cube.fetchData("[AMT]?{[ORG][=][02]}"));
		// a sum condition with no key sums the whole (located) range
		assertEquals("(5.0+7.0+3.0)", cube.fetchData("[AMT]?{[AMT][SUM]}"));
		// Locating on the second ORG row key narrows the sum to that key's single row, 7.
		cube.locate((DataCube.RowKey) cube.getRowKeyList("ORG").get(1));
		assertEquals("7", cube.fetchData("[AMT]?{[AMT][SUM]}"));
		// Locating on null clears the narrowing before the lookup by row index.
		cube.locate(null);
		// The index counts the header as row 0, so row 3 is DATA[3] and gives its AMT of 3.
		assertEquals("3", cube.fetchData("[AMT]", 3));
		try {
			// On the cube itself a missing key throws NotMatchException; the engine's result above
			// treats the same miss as 0.
			cube.fetchData("[AMT]?{[ORG][=][09]}");
			fail();
		} catch (NotMatchException e) {
		}
	}
}
