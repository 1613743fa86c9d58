/*
 * Holds a table of strings whose first row names the columns, and answers lookup expressions
 * against it. setData builds the column-name-to-index map that getColIndex reads, so it must run
 * before any keyed or column lookup. fetchData parses an expression into a target column in square
 * brackets and optional ';'-separated conditions between '?' and '}'. It then hands off to
 * getSingleData or to a getDataByKey overload, chosen by how many conditions there are and whether
 * their values hold '+' or ',' alternatives. Several matching values are joined into a
 * parenthesised '+' expression rather than added numerically. getRowKeyList splits rows into runs
 * of equal key values, and passing such a RowKey to locate limits later keyed lookups to that run.
 */
package com.rx.component.calculate;

import com.rx.framework.exception.BaseApplicationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DataCube{
	/**
	 * Name put into exception messages to identify this table; it is empty unless a constructor is
	 * given one.
	 */
	private String sourceId;
	// row 0 holds the column names, data rows start at index 1
	private String[][] dataSource;
    /**
     * Maps each header cell of row 0 to its column index; if a header name repeats, the later
     * column's index wins because put overwrites.
     */
    private HashMap colIndexMap = new HashMap();
	/**
	 * Row range set by locate. While it is non-null, every getDataByKey overload scans rows
	 * indexStart..indexEnd inclusive instead of row 1 to the last row.
	 */
	private RowKey location = null;
    
	/**
	 * Leaves dataSource null, so a fetchData without conditions returns "0" until setData is
	 * called.
	 */
	public DataCube() {
		sourceId="";
	}

	public DataCube(String sourceId) {
		this.sourceId = sourceId;
	}
	
	public DataCube(String[][] dataSource) {
		this.sourceId = "";
		setData(dataSource);	
	}

	/**
	 * Passing null restores scanning of all data rows. The RowKey is held by reference, so its
	 * start and end are read at each lookup.
	 */
	public void locate(RowKey location) {
		this.location = location;
	}
	
	/**
	 * The array must have at least a header row, since dataSource[0] is read to fill the column
	 * map. The array itself is stored, not copied.
	 */
	public void setData(String[][] dataSource) {
		this.dataSource = dataSource;
		for (int i = 0; i < dataSource[0].length; i++) {
			this.colIndexMap.put(dataSource[0][i], new Integer(i));
		}
	}
	
    public String getSourceId() {
    	return this.sourceId;    	
    }
    
    /**
     * Reads the target column of one given row after checking that row against the conditions.
     * Example: "[amt]?[type][=][A]}" gives target "amt" and condition text "[type][=][A]". Any
     * failed condition throws NotMatchException carrying the condition text instead of returning a
     * value.
     */
    public String fetchData(String keyExpression, int rowIndex) throws BaseApplicationException, NotMatchException {
    	String targetColName = getParam(keyExpression,'[',']');
		String conditionExpression = getParam(keyExpression,'?','}');

		// Each condition yields a column name from its first bracket group and a required value
		// from its third; "[type][=][A]" gives column type and value A, and the middle group is
		// not read here.
		if (!conditionExpression.equals("")) {
			String [] condition = conditionExpression.split(";");
			String [][] con = new String[condition.length][2];		
			for(int i=0;i<condition.length;i++){
				con[i][0] = getParam(condition[i],"[","]",0);
				con[i][1] = getParam(condition[i],"[","]",2);			
			}
			
			// Conditions are tested against the cells of the given row. Only the first three
			// conditions are tested; any further ones are ignored.
			if (condition.length == 1) {
    			if(!getSingleData(con[0][0], rowIndex).equals(con[0][1])){
    				throw new NotMatchException(sourceId,conditionExpression);		
    			}
    		}else if (condition.length == 2){
    			if(!getSingleData(con[0][0], rowIndex).equals(con[0][1]) || !getSingleData(con[1][0], rowIndex).equals(con[1][1])){
    				throw new NotMatchException(sourceId,conditionExpression);		
    			}
    		}else {
    			if(!getSingleData(con[0][0], rowIndex).equals(con[0][1]) || !getSingleData(con[1][0], rowIndex).equals(con[1][1]) || !getSingleData(con[2][0], rowIndex).equals(con[2][1])){
    				throw new NotMatchException(sourceId,conditionExpression);		
    			}
    		}	
		}
		// Reached only when the tested conditions all matched or none were given; the target may
		// also be the @RowID pseudo-column.
		return getSingleData(targetColName,rowIndex);
    }
    
	/**
	 * Looks a value up across rows rather than in one given row. Without conditions the target
	 * column of every data row is joined, ignoring location. Otherwise rows matching all key
	 * conditions are searched, within the located range if locate was called.
	 */
	public String fetchData(String keyExpression)
			throws BaseApplicationException, NotMatchException {
		String[][] con = (String[][]) null;
		// Without a "[SUM]" marker a keyed lookup takes the first matching row; with it, all
		// matching rows are collected.
		boolean sum = false;

		String targetColName = getParam(keyExpression, '[', ']');
		String conditionExpression = getParam(keyExpression, '?', '}');

		if (conditionExpression.equals(""))
			return getSingleData(targetColName);
		String[] condition = conditionExpression.split(";");
		// The marker test is a case-insensitive search of the whole condition text. Inside the
		// loop, an entry counts as the marker only when its second bracket group equals sum,
		// ignoring case.
		if(conditionExpression.toUpperCase().indexOf("[SUM]")==-1){

			con = new String[condition.length][2];
			for (int i = 0; i < condition.length; i++) {
				con[i][0] = getParam(condition[i], "[", "]", 0);
				con[i][1] = getParam(condition[i], "[", "]", 2);
			}
		} else {
			// [SUM] entries are skipped, the remaining ones are key conditions
			Vector vector = new Vector();
			for (int i = 0; i < condition.length; i++) {
				if (getParam(condition[i], "[", "]", 1).equalsIgnoreCase("sum")) {
					if (!sum)
						sum = true;
				} else {
					String[] tmp = new String[2];
					tmp[0] = getParam(condition[i], "[", "]", 0);
					tmp[1] = getParam(condition[i], "[", "]", 2);
					vector.add(tmp);
				}
			}	
			// copyInto needs a target at least as long as the vector, so con is sized from it;
			// each element is one of the String[2] pairs added above.
			con = new String[vector.size()][2];
			vector.copyInto(con);
		}
		
		// No key conditions are left, for example when every entry was the sum marker, so only the
		// row range and the sum flag decide the result.
		if (con.length == 0){
			return getDataByKey(targetColName, sum);
		} else if (con.length == 1){
			return getDataByKey(targetColName, con[0][0], con[0][1], sum);
		} else if (con.length == 2){
			return getDataByKey(targetColName, con[0][0], con[0][1], con[1][0], con[1][1], sum);
		} else {
			// With more than three key conditions, only the first three are passed on.
			return getDataByKey(targetColName, con[0][0], con[0][1], con[1][0],con[1][1], con[2][0], con[2][1], sum);
		}
	}

    private String getSingleData(String colName, int rowIndex) throws BaseApplicationException{
    	if (colName.equalsIgnoreCase("@RowID"))
		{
			return Integer.toString(rowIndex + 1);
		}
    	int colIndex = getColIndex(colName);
        return this.dataSource[rowIndex][colIndex];
    }
    
    /**
     * Lookup over all data rows that ignores location. A null table gives "0", and a table holding
     * only its header row throws NotMatchException with the message "[colName]". An unknown column
     * throws BaseApplicationException from getColIndex.
     */
    private String getSingleData(String colName)throws BaseApplicationException, NotMatchException{
    	if (this.dataSource == null) return "0";
    	if (this.dataSource.length == 1 ) 
    		throw new NotMatchException(sourceId,new StringBuffer().append('[').append(colName).append(']').toString());
		int colIndex = getColIndex(colName);
		return sumSingleData(colIndex);
    }

    /**
     * Collects the column from row 1 to the end. One value is returned as is, and several are
     * joined by toString into a sum expression.
     */
    private String sumSingleData(int colIndex){
		ArrayList valueList = new ArrayList();    	
    	for (int i=1;i<this.dataSource.length;i++){
    		valueList.add(this.dataSource[i][colIndex]);
    	}
    	if (valueList.size()==0) return "0";
    	return toString(valueList);
    }
    
    /**
     * Without sum, only the first row of the range is returned; with sum, every row of the range
     * is joined. An empty range (rowStart greater than rowEnd) throws NotMatchException with
     * "[SUM]".
     */
    private String getDataByKey(String targetColName, boolean sum)throws BaseApplicationException, NotMatchException{
    	int targetColIndex = getColIndex(targetColName);
    	ArrayList valueList = new ArrayList();  
    	int rowStart = 1;
		int rowEnd = this.dataSource.length - 1;
		if (location != null) {
			rowStart = location.getIndexStart();
			rowEnd = location.getIndexEnd();
		}
    	for(int i=rowStart;i<=rowEnd;i++){
    		valueList.add(this.dataSource[i][targetColIndex]);
    		if (!sum) break;  
    	}
    	if (valueList.size()==0) throw new NotMatchException(sourceId,"[SUM]");
    	return toString(valueList);
    }
    
	/**
	 * Single-key lookup. A value containing '+' or ',' is a list of alternatives and goes to the
	 * String[] overload, which collects every matching row whatever sum is. '+' is checked first,
	 * so "a+b,c" splits into "a" and "b,c".
	 */
	private String getDataByKey(String targetColName, String keyColName,
			String keyValue, boolean sum) throws BaseApplicationException,
			NotMatchException {
		if (keyValue.indexOf("+") > -1)
			return getDataByKey(targetColName, keyColName, keyValue.split("\\+"));
		if (keyValue.indexOf(",") > -1)
			return getDataByKey(targetColName, keyColName, keyValue.split(","));
		int targetColIndex = getColIndex(targetColName);
		int keyColIndex = getColIndex(keyColName);

		ArrayList valueList = new ArrayList();
		int rowStart = 1;
		int rowEnd = this.dataSource.length - 1;
		if (location != null) {
			rowStart = location.getIndexStart();
			rowEnd = location.getIndexEnd();
		}
		// The key cell must equal the value exactly; without sum the scan stops at the first
		// match, so the earliest matching row in the range wins.
		for (int i = rowStart; i <= rowEnd; i++) {
			if (this.dataSource[i][keyColIndex].equals(keyValue)) {
				valueList.add(this.dataSource[i][targetColIndex]);
				if (!sum)
					break;
			}
		}
		// The message echoes the lookup as "[target]?[key]:value" so the failing key can be
		// identified.
		if (valueList.size() == 0) {
			throw new NotMatchException(sourceId, new StringBuffer().append('[').append(targetColName).append(']')
							.append("?[").append(keyColName).append("]:").append(keyValue).toString());
		}
		return toString(valueList);
	}

	/**
	 * A row matches when its key cell equals any listed alternative, and every matching row in
	 * range contributes. Keys {"A","B"} over key cells A, B, A give three values; repeating an
	 * alternative adds nothing, since membership is tested once per row.
	 */
	private String getDataByKey(String targetColName, String keyColName,
			String[] keyValue) throws BaseApplicationException,
			NotMatchException {
		int targetColIndex = getColIndex(targetColName);
		int keyColIndex = getColIndex(keyColName);
		ArrayList keyValueList = new ArrayList();
		ArrayList valueList = new ArrayList();
		for (int i = 0; i < keyValue.length; i++) {
			keyValueList.add(keyValue[i]);
		}
		int rowStart = 1;
		int rowEnd = this.dataSource.length - 1;
		if (location != null) {
			rowStart = location.getIndexStart();
			rowEnd = location.getIndexEnd();
		}
		for (int i = rowStart; i <= rowEnd; i++) {
			if (keyValueList.contains(this.dataSource[i][keyColIndex])) {
				valueList.add(this.dataSource[i][targetColIndex]);
			}
		}
		if (valueList.size() == 0) {
			throw new NotMatchException(sourceId, new StringBuffer().append('[').append(targetColName).append(
							']').append("?[").append(keyColName).append("]:").append(toString(keyValue)).toString());
		}
		return toString(valueList);
	}

	/**
	 * Two-key lookup. '+' takes precedence over ',', and each value holding the chosen separator
	 * is split and routed to the matching array overload. For example, "A+B" with "X" goes to the
	 * (String[], String) form. Only when neither value holds either separator are both compared by
	 * plain equality.
	 */
	private String getDataByKey(String targetColName, String keyColName1,
			String keyValue1, String keyColName2, String keyValue2, boolean sum)
			throws BaseApplicationException, NotMatchException {
		if (keyValue1.indexOf("+") > -1 && keyValue2.indexOf("+") == -1) {
			return getDataByKey(targetColName, keyColName1, keyValue1
					.split("\\+"), keyColName2, keyValue2);
		}
		if (keyValue2.indexOf("+") > -1 && keyValue1.indexOf("+") == -1) {
			return getDataByKey(targetColName, keyColName1, keyValue1,
					keyColName2, keyValue2.split("\\+"));
		}
		if (keyValue2.indexOf("+") > -1 && keyValue1.indexOf("+") > -1) {
			return getDataByKey(targetColName, keyColName1, keyValue1
					.split("\\+"), keyColName2, keyValue2.split("\\+"));
		}
		if (keyValue1.indexOf(",") > -1 && keyValue2.indexOf(",") == -1) {
			return getDataByKey(targetColName, keyColName1, keyValue1
					.split(","), keyColName2, keyValue2);
		}
		if (keyValue2.indexOf(",") > -1 && keyValue1.indexOf(",") == -1) {
			return getDataByKey(targetColName, keyColName1, keyValue1,
					keyColName2, keyValue2.split(","));
		}
		if (keyValue2.indexOf(",") > -1 && keyValue1.indexOf(",") > -1) {
			return getDataByKey(targetColName, keyColName1, keyValue1.split("\\,"), keyColName2, keyValue2.split("\\,"));
		}
		
		int targetColIndex = getColIndex(targetColName);
		int keyColIndex1 = getColIndex(keyColName1);
		int keyColIndex2 = getColIndex(keyColName2);

		ArrayList valueList = new ArrayList();
		int rowStart = 1;
		int rowEnd = this.dataSource.length - 1;
		if (location != null) {
			rowStart = location.getIndexStart();
			rowEnd = location.getIndexEnd();
		}
		// Both key cells of the same row must match; without sum the first such row in the range
		// is returned.
		for (int i = rowStart; i <= rowEnd; i++) {
			if (this.dataSource[i][keyColIndex1].equals(keyValue1)
					&& this.dataSource[i][keyColIndex2].equals(keyValue2)) {
				valueList.add(this.dataSource[i][targetColIndex]);
				if (!sum)
					break;
			}
		}
		if (valueList.size() == 0) {
			throw new NotMatchException(sourceId, new StringBuffer().append('[').append(targetColName).append(']')
					.append("?[").append(keyColName1).append("]:").append(keyValue1).append(" && [").append(
							keyColName2).append("]:").append(keyValue2).toString());
		}
		return toString(valueList);
	}

	/**
	 * The first key takes alternatives, and the second must equal keyValue2. The else branch also
	 * accepts a first key cell equal to the list's printed form with spaces removed:
	 * ArrayList.toString of A and B is "[A, B]", so a cell "[A,B]" matches as well.
	 */
	private String getDataByKey(String targetColName, String keyColName1,
			String[] keyValue1, String keyColName2, String keyValue2)
			throws BaseApplicationException, NotMatchException {
		int targetColIndex = getColIndex(targetColName);
		int keyColIndex1 = getColIndex(keyColName1);
		int keyColIndex2 = getColIndex(keyColName2);
		ArrayList keyValueList = new ArrayList();
		ArrayList valueList = new ArrayList();
		for (int i = 0; i < keyValue1.length; i++) {
			keyValueList.add(keyValue1[i]);
		}
		int rowStart = 1;
		int rowEnd = this.dataSource.length - 1;
		if (location != null) {
			rowStart = location.getIndexStart();
			rowEnd = location.getIndexEnd();
		}
		for (int i = rowStart; i <= rowEnd; i++) {
			if (this.dataSource[i][keyColIndex2].equals(keyValue2)
					&& keyValueList.contains(this.dataSource[i][keyColIndex1])) {
				valueList.add(this.dataSource[i][targetColIndex]);
			} else if (this.dataSource[i][keyColIndex2].equals(keyValue2)
					&& keyValueList.toString()
							.replaceAll(" ", "")
							.equals(
									new StringBuffer().append("[").append(
											this.dataSource[i][keyColIndex1])
											.append("]").toString())) {
				valueList.add(this.dataSource[i][targetColIndex]);
			}
		}
		// The alternatives are shown joined by toString, for example "(A.0+B.0)", in the message.
		if (valueList.size() == 0) {
			throw new NotMatchException(sourceId, new StringBuffer().append('[').append(targetColName).append(']')
					.append("?[").append(keyColName1).append("]:").append(toString(keyValue1)).append(" && [").append(
							keyColName2).append("]:").append(keyValue2).toString());
		}
		return toString(valueList);
	}

	/**
	 * Same as the overload above, but with the alternatives on the second key; the printed-list
	 * fallback applies to the second key cell.
	 */
	private String getDataByKey(String targetColName, String keyColName1,
			String keyValue1, String keyColName2, String[] keyValue2)
			throws BaseApplicationException, NotMatchException {
		int targetColIndex = getColIndex(targetColName);
		int keyColIndex1 = getColIndex(keyColName1);
		int keyColIndex2 = getColIndex(keyColName2);
		ArrayList keyValueList = new ArrayList();
		ArrayList valueList = new ArrayList();
		for (int i = 0; i < keyValue2.length; i++) {
			keyValueList.add(keyValue2[i]);
		}
		int rowStart = 1;
		int rowEnd = this.dataSource.length - 1;
		if (location != null) {
			rowStart = location.getIndexStart();
			rowEnd = location.getIndexEnd();
		}
		for (int i = rowStart; i <= rowEnd; i++) {
			if (this.dataSource[i][keyColIndex1].equals(keyValue1)
					&& keyValueList.contains(this.dataSource[i][keyColIndex2])) {
				valueList.add(this.dataSource[i][targetColIndex]);
			} else if (this.dataSource[i][keyColIndex1].equals(keyValue1)
					&& keyValueList.toString()
							.replaceAll(" ", "")
							.equals(
									new StringBuffer().append("[").append(
											this.dataSource[i][keyColIndex2])
											.append("]").toString())) {
				valueList.add(this.dataSource[i][targetColIndex]);
			}
		}
		if (valueList.size() == 0) {
			throw new NotMatchException(sourceId, new StringBuffer().append('[').append(targetColName).append(']')
					.append("?[").append(keyColName1).append("]:").append(keyValue1).append(" && [").append(
							keyColName2).append("]:").append(toString(keyValue2)).toString());
		}
		return toString(valueList);
	}

	/**
	 * Both keys take alternatives, and a row matches when each cell is in its own list. For
	 * example, {A,B} and {X} match rows (A,X) and (B,X). The fallback compares both cells with the
	 * lists' printed forms.
	 */
	private String getDataByKey(String targetColName, String keyColName1,
			String[] keyValue1, String keyColName2, String[] keyValue2)
			throws BaseApplicationException, NotMatchException {
		int targetColIndex = getColIndex(targetColName);
		int keyColIndex1 = getColIndex(keyColName1);
		int keyColIndex2 = getColIndex(keyColName2);
		ArrayList keyValueList1 = new ArrayList();
		ArrayList keyValueList2 = new ArrayList();
		ArrayList valueList = new ArrayList();
		for (int i = 0; i < keyValue1.length; i++) {
			keyValueList1.add(keyValue1[i]);
		}
		for (int i = 0; i < keyValue2.length; i++) {
			keyValueList2.add(keyValue2[i]);
		}
		int rowStart = 1;
		int rowEnd = this.dataSource.length - 1;
		if (location != null) {
			rowStart = location.getIndexStart();
			rowEnd = location.getIndexEnd();
		}
		for (int i = rowStart; i <= rowEnd; i++) {
			if (keyValueList1.contains(this.dataSource[i][keyColIndex1])
					&& keyValueList2.contains(this.dataSource[i][keyColIndex2])) {
				valueList.add(this.dataSource[i][targetColIndex]);
			} else if (keyValueList1.toString()
					.replaceAll(" ", "")
					.equals(
							new StringBuffer().append("[").append(
									this.dataSource[i][keyColIndex1]).append(
									"]").toString())
					&& keyValueList2.toString()
							.replaceAll(" ", "")
							.equals(
									new StringBuffer().append("[").append(
											this.dataSource[i][keyColIndex2])
											.append("]").toString())) {
				valueList.add(this.dataSource[i][targetColIndex]);
			}
		}
		if (valueList.size() == 0) {
			throw new NotMatchException(sourceId, new StringBuffer().append('[').append(targetColName).append(']')
					.append("?[").append(keyColName1).append("]:").append(toString(keyValue1)).append(" && [").append(
							keyColName2).append("]:").append(toString(keyValue2)).toString());
		}
		return toString(valueList);
	}

	/**
	 * Three-key lookup. Only the first value found with '+', checked in key order 1, 2, 3, is
	 * split; failing that, only the first found with ',' is split. Any other value keeps its
	 * separator and is compared literally, so "A+B", "C+D", "E" splits only the first value.
	 */
	private String getDataByKey(String targetColName, String keyColName1,
			String keyValue1, String keyColName2, String keyValue2,
			String keyColName3, String keyValue3, boolean sum)
			throws BaseApplicationException, NotMatchException {
		if (keyValue1.indexOf("+") > -1) {
			return getDataByKey(targetColName, keyColName1, keyValue1.split("\\+"),
							keyColName2, keyValue2, keyColName3, keyValue3);
		}
		if (keyValue2.indexOf("+") > -1) {
			return getDataByKey(targetColName, keyColName1, keyValue1,
							keyColName2, keyValue2.split("\\+"), keyColName3,
							keyValue3);
		}
		if (keyValue3.indexOf("+") > -1) {
			return getDataByKey(targetColName, keyColName1, keyValue1,
							keyColName2, keyValue2, keyColName3, keyValue3
									.split("\\+"));
		}
		if (keyValue1.indexOf(",") > -1) {
			return getDataByKey(targetColName, keyColName1, keyValue1.split(","),
							keyColName2, keyValue2, keyColName3, keyValue3);
		}
		if (keyValue2.indexOf(",") > -1) {
			return getDataByKey(targetColName, keyColName1, keyValue1,
							keyColName2, keyValue2.split(","), keyColName3,
							keyValue3);
		}
		if (keyValue3.indexOf(",") > -1) {
			return getDataByKey(targetColName, keyColName1, keyValue1,
							keyColName2, keyValue2, keyColName3, keyValue3
									.split(","));
		}
		int targetColIndex = getColIndex(targetColName);
		int keyColIndex1 = getColIndex(keyColName1);
		int keyColIndex2 = getColIndex(keyColName2);
		int keyColIndex3 = getColIndex(keyColName3);
		ArrayList valueList = new ArrayList();
		int rowStart = 1;
		int rowEnd = this.dataSource.length - 1;
		if (location != null) {
			rowStart = location.getIndexStart();
			rowEnd = location.getIndexEnd();
		}
		// All three cells must equal their values; without sum the first match ends the scan.
		for (int i = rowStart; i <= rowEnd; i++) {
			if (this.dataSource[i][keyColIndex1].equals(keyValue1)
					&& this.dataSource[i][keyColIndex2].equals(keyValue2)
					&& this.dataSource[i][keyColIndex3].equals(keyValue3)) {
				valueList.add(this.dataSource[i][targetColIndex]);
				if (!sum)
					break;
			}
		}
		if (valueList.size() == 0) {
			throw new NotMatchException(sourceId, new StringBuffer().append('[').append(targetColName).append(']').append(
							    		"?[").append(keyColName1).append("]:").append(keyValue1).append(" && [").append(
								    	keyColName2).append("]:").append(keyValue2).append(" && [").append(keyColName3).append(
								    	"]:").append(keyValue3).toString());
		}
		return toString(valueList);
	}

	/**
	 * Alternatives on the first key, exact values on the second and third. Every matching row in
	 * range is collected, and there is no printed-list fallback.
	 */
	private String getDataByKey(String targetColName, String keyColName1,
			String[] keyValue1, String keyColName2, String keyValue2,
			String keyColName3, String keyValue3)
			throws BaseApplicationException, NotMatchException {
		int targetColIndex = getColIndex(targetColName);
		int keyColIndex1 = getColIndex(keyColName1);
		int keyColIndex2 = getColIndex(keyColName2);
		int keyColIndex3 = getColIndex(keyColName3);
		ArrayList keyValueList = new ArrayList();
		ArrayList valueList = new ArrayList();
		for (int i = 0; i < keyValue1.length; i++) {
			keyValueList.add(keyValue1[i]);
		}
		int rowStart = 1;
		int rowEnd = this.dataSource.length - 1;
		if (location != null) {
			rowStart = location.getIndexStart();
			rowEnd = location.getIndexEnd();
		}
		for (int i = rowStart; i <= rowEnd; i++) {
			if (this.dataSource[i][keyColIndex2].equals(keyValue2)
					&& this.dataSource[i][keyColIndex3].equals(keyValue3)
					&& keyValueList.contains(this.dataSource[i][keyColIndex1])) {
				valueList.add(this.dataSource[i][targetColIndex]);
			}
		}
		if (valueList.size() == 0) {
			throw new NotMatchException(sourceId, new StringBuffer().append('[').append(targetColName).append(']').append(
								    	"?[").append(keyColName1).append("]:").append(toString(keyValue1)).append(
								    	" && [").append(keyColName2).append("]:").append(keyValue2).append(" && [").append(
								    	keyColName3).append("]:").append(keyValue3).toString());
		}
		return toString(valueList);
	}

	/**
	 * Alternatives on the second key only; otherwise this works like the overload above.
	 */
	private String getDataByKey(String targetColName, String keyColName1,
			String keyValue1, String keyColName2, String[] keyValue2,
			String keyColName3, String keyValue3)
			throws BaseApplicationException, NotMatchException {
		int targetColIndex = getColIndex(targetColName);
		int keyColIndex1 = getColIndex(keyColName1);
		int keyColIndex2 = getColIndex(keyColName2);
		int keyColIndex3 = getColIndex(keyColName3);
		ArrayList keyValueList = new ArrayList();
		ArrayList valueList = new ArrayList();
		for (int i = 0; i < keyValue2.length; i++) {
			keyValueList.add(keyValue2[i]);
		}
		int rowStart = 1;
		int rowEnd = this.dataSource.length - 1;
		if (location != null) {
			rowStart = location.getIndexStart();
			rowEnd = location.getIndexEnd();
		}
		for (int i = rowStart; i <= rowEnd; i++) {
			if (this.dataSource[i][keyColIndex1].equals(keyValue1)
					&& this.dataSource[i][keyColIndex3].equals(keyValue3)
					&& keyValueList.contains(this.dataSource[i][keyColIndex2])) {
				valueList.add(this.dataSource[i][targetColIndex]);
			}
		}
		if (valueList.size() == 0) {
			throw new NotMatchException(sourceId, new StringBuffer().append('[').append(targetColName).append(']').append(
								    	"?[").append(keyColName1).append("]:").append(keyValue1).append(" && [").append(
								    	keyColName2).append("]:").append(toString(keyValue2)).append(" && [").append(
								    	keyColName3).append("]:").append(keyValue3).toString());
		}
		return toString(valueList);
	}

	/**
	 * Alternatives on the third key only; otherwise this works like the two overloads above.
	 */
	private String getDataByKey(String targetColName, String keyColName1,
			String keyValue1, String keyColName2, String keyValue2,
			String keyColName3, String[] keyValue3)
			throws BaseApplicationException, NotMatchException {
		int targetColIndex = getColIndex(targetColName);
		int keyColIndex1 = getColIndex(keyColName1);
		int keyColIndex2 = getColIndex(keyColName2);
		int keyColIndex3 = getColIndex(keyColName3);
		ArrayList keyValueList = new ArrayList();
		ArrayList valueList = new ArrayList();
		for (int i = 0; i < keyValue3.length; i++) {
			keyValueList.add(keyValue3[i]);
		}
		int rowStart = 1;
		int rowEnd = this.dataSource.length - 1;
		if (location != null) {
			rowStart = location.getIndexStart();
			rowEnd = location.getIndexEnd();
		}
		for (int i = rowStart; i <= rowEnd; i++) {
			if (this.dataSource[i][keyColIndex1].equals(keyValue1)
					&& this.dataSource[i][keyColIndex2].equals(keyValue2)
					&& keyValueList.contains(this.dataSource[i][keyColIndex3])) {
				valueList.add(this.dataSource[i][targetColIndex]);
			}
		}
		if (valueList.size() == 0) {
			throw new NotMatchException(sourceId, new StringBuffer().append('[').append(targetColName).append(']').append(
								    	"?[").append(keyColName1).append("]:").append(keyValue1).append(" && [").append(
								    	keyColName2).append("]:").append(keyValue2).append(" && [").append(
								    	keyColName3).append("]:").append(toString(keyValue3)).toString());
		}
		return toString(valueList);
	}
	
    /**
     * Looks the name up case-sensitively in the header map. An unknown name throws
     * BaseApplicationException whose message includes sourceId and the column name.
     */
    public int getColIndex(String colName) throws BaseApplicationException{
    	Integer index = (Integer) this.colIndexMap.get(colName);
		if (index == null)
			throw new BaseApplicationException(new StringBuffer().append(
					"\ufffd\ufffd\ufffd\u0534").append(sourceId).append("\u03b4\u05aa\ufffd\ufffd\ufffd\ufffd:").append(colName)
					.toString());
		return index.intValue();    	
    }

	// a single value is returned as is; several values become a "(a.0+b.0)" sum expression
	private String toString(ArrayList list) {
		// A single value is returned untouched, even if empty. Otherwise empty values are skipped
		// and values without '.' get ".0": ["3","","4.5"] builds "+3.0+4.5", then "3.0+4.5", then
		// "(3.0+4.5)". With one non-empty value no parentheses are added, so ["","7"] gives "7.0",
		// and all-empty input gives "".
		if (list.size() == 1)
			return (String) list.get(0);
		String result = "";
		for (int i = 0; i < list.size(); i++) {
			String t = (String) list.get(i);
			if (!t.equals("")) {
				if (t.indexOf(".") == -1)
					t = new StringBuffer().append(t).append(".0").toString();
				result = new StringBuffer().append(result).append("+")
						.append(t).toString();
			}
		}
		if (!result.equals(""))
			result = result.substring(1);
		if (result.indexOf("+") > -1)
			result = new StringBuffer().append("(").append(result).append(")")
					.toString();
		return result;
	}

	/**
	 * Same joining as the list form, used for key lists in exception messages. Entries lacking '.'
	 * get ".0" appended by assigning back into the given array.
	 */
	private String toString(String[] array) {
		if (array.length == 1)
			return array[0];
		String result = "";
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(""))
				continue;
			if (array[i].indexOf(".") == -1) {
				String s = array[i];
				array[i] = new StringBuffer().append(s).append(".0").toString();
			}
			result = new StringBuffer().append(result).append("+").append(
					array[i]).toString();
		}
		if (!result.equals(""))
			result = result.substring(1);
		if (result.indexOf("+") > -1)
			result = new StringBuffer().append("(").append(result).append(")")
					.toString();
		return result;
	}
    
    // text between the first leftFlag and the following rightFlag
    private String getParam(String string,char leftFlag,char rightFlag){
		String param="";
    	// Drops leading text up to each right flag that comes before the first left flag, so
    	// "x]y[a]" yields "a". If either flag is then missing, the result is empty.
    	while  (string.indexOf(rightFlag)>=0 && string.indexOf(rightFlag)<string.indexOf(leftFlag)){
    		string = string.substring(string.indexOf(rightFlag)+1);
    	}	
		if(string.indexOf(leftFlag)>=0 && string.indexOf(rightFlag)>=0){
			int pos1=string.indexOf(leftFlag);
			int pos2=string.indexOf(rightFlag);
			param=string.substring(pos1+1,pos2);
		}
		return param;    	
    }
    
    // distinct values of a column
    public ArrayList getFieldArray(String fieldName) throws BaseApplicationException{
    	// Values keep the order in which they first appear, and list.contains makes each check a
    	// linear scan.
    	ArrayList list = new ArrayList();
    	int colIndex = getColIndex(fieldName);
    	for(int i=1;i<this.dataSource.length;i++){
    		if (!list.contains(this.dataSource[i][colIndex]))
    		    list.add(this.dataSource[i][colIndex]);    		
    	}
    	return list;          	
    }
	
	/**
	 * Groups consecutive data rows with equal values in the column into RowKey runs with inclusive
	 * row ranges, for use with locate. Rows are not sorted, so a value in separate stretches
	 * yields several RowKeys. Values A, A, B in rows 1..3 give (A,1,2) and (B,3,3). A table with
	 * only a header row gives an empty list.
	 */
	public List getRowKeyList(String fieldName) throws BaseApplicationException {
		List list = new ArrayList();
		int colIndex = getColIndex(fieldName);

		String fieldValue = "";
		int indexStart = 1;
		for (int i = 1; i < this.dataSource.length; i++) {
			if (!fieldValue.equals(this.dataSource[i][colIndex])) {
				// A value change closes the previous run at row i - 1; at row 1 there is no
				// previous run to close.
				if (i > 1) {
					RowKey rk = new RowKey();
					rk
							.setKeyArray(new String[] { this.dataSource[i - 1][colIndex] });
					rk.setIndexStart(indexStart);
					rk.setIndexEnd(i - 1);
					list.add(rk);
				}
				// The last row starts a new run, so that run is closed at once as a one-row run.
				if (i == this.dataSource.length - 1) {
					RowKey rk = new RowKey();
					rk
							.setKeyArray(new String[] { this.dataSource[i][colIndex] });
					rk.setIndexStart(i);
					rk.setIndexEnd(i);
					list.add(rk);
				}
				indexStart = i;
				fieldValue = this.dataSource[i][colIndex];
			} else if (i == this.dataSource.length - 1) {
				RowKey rk = new RowKey();
				rk.setKeyArray(new String[] { this.dataSource[i][colIndex] });
				rk.setIndexStart(indexStart);
				rk.setIndexEnd(i);
				list.add(rk);
			}
		}
		return list;
	}
    
    public ArrayList getFieldArray(String fieldName1, String fieldName2) throws BaseApplicationException{
    	// Distinct value pairs joined as "a@@b", in order of first appearance.
    	ArrayList list = new ArrayList();
    	int colIndex1 = getColIndex(fieldName1);
    	int colIndex2 = getColIndex(fieldName2);
    	for (int i = 1; i < this.dataSource.length; i++) {
    		if (!list.contains(new StringBuffer().append(
					this.dataSource[i][colIndex1]).append("@@").append(
					this.dataSource[i][colIndex2]).toString()))
			    list.add(new StringBuffer().append(
					this.dataSource[i][colIndex1]).append("@@").append(
					this.dataSource[i][colIndex2]).toString()); 				
    	}
    	return list;    	
    }
	
	/**
	 * Same run grouping as the one-column form, but a run breaks when either column changes, and
	 * each key array holds both values.
	 */
	public List getRowKeyList(String fieldName1, String fieldName2)
			throws BaseApplicationException {
		List list = new ArrayList();
		int colIndex1 = getColIndex(fieldName1);
		int colIndex2 = getColIndex(fieldName2);

		String[] fieldValue= {"",""};
		int indexStart = 1;
		for (int i = 1; i < this.dataSource.length; i++) {
			// The initial values are empty strings, so a first row whose two cells are both empty
			// is treated as continuing the run that starts at row 1.
			if (fieldValue[0].equals(this.dataSource[i][colIndex1]) && fieldValue[1].equals(this.dataSource[i][colIndex2])) {
				if (i == this.dataSource.length - 1) {
					RowKey rk = new RowKey();
					rk.setKeyArray(new String[] { this.dataSource[i][colIndex1],
							this.dataSource[i][colIndex2] });
					rk.setIndexStart(indexStart);
					rk.setIndexEnd(i);
					list.add(rk);
				}
			}else{
				if (i > 1) {
					RowKey rk = new RowKey();
					rk.setKeyArray(new String[] { this.dataSource[i - 1][colIndex1],
							this.dataSource[i - 1][colIndex2] });
					rk.setIndexStart(indexStart);
					rk.setIndexEnd(i - 1);
					list.add(rk);
				}
				if (i == this.dataSource.length - 1) {
					RowKey rk = new RowKey();
					rk.setKeyArray(new String[] { this.dataSource[i][colIndex1],
							this.dataSource[i][colIndex2] });
					rk.setIndexStart(i);
					rk.setIndexEnd(i);
					list.add(rk);
				}
				indexStart = i;
				fieldValue[0] = this.dataSource[i][colIndex1];
				fieldValue[1] = this.dataSource[i][colIndex2];
			}
		}
		return list;
	}
    
    public ArrayList getFieldArray(String fieldName1, String fieldName2, String fieldName3) throws BaseApplicationException{
    	// Distinct value triples joined as "a@@b@@c", in order of first appearance.
    	ArrayList list = new ArrayList();
    	int colIndex1 = getColIndex(fieldName1);
    	int colIndex2 = getColIndex(fieldName2);
    	int colIndex3 = getColIndex(fieldName3);
    	for (int i = 1; i < this.dataSource.length; i++) {
    		if (!list.contains(new StringBuffer().append(
					this.dataSource[i][colIndex1]).append("@@").append(
					this.dataSource[i][colIndex2]).append("@@").append(
					this.dataSource[i][colIndex3]).toString()))
			    list.add(new StringBuffer().append(
					this.dataSource[i][colIndex1]).append("@@").append(
					this.dataSource[i][colIndex2]).append("@@").append(
					this.dataSource[i][colIndex3]).toString()); 				
    	}
    	return list;    	
    }
    
	/**
	 * Three-column run grouping: a run breaks when any of the three values changes, and each key
	 * array holds the three values in argument order.
	 */
	public List getRowKeyList(String fieldName1, String fieldName2,
			String fieldName3) throws BaseApplicationException {
		List list = new ArrayList();
		int colIndex1 = getColIndex(fieldName1);
		int colIndex2 = getColIndex(fieldName2);
		int colIndex3 = getColIndex(fieldName3);

		String[] fieldValue= {"","",""};
		int indexStart = 1;
		for (int i = 1; i < this.dataSource.length; i++) {
			if (fieldValue[0].equals(this.dataSource[i][colIndex1]) && fieldValue[1].equals(this.dataSource[i][colIndex2]) && fieldValue[2].equals(this.dataSource[i][colIndex3])) {
				if (i == this.dataSource.length - 1) {
					RowKey rk = new RowKey();
					rk.setKeyArray(new String[] { this.dataSource[i][colIndex1],this.dataSource[i][colIndex2],this.dataSource[i][colIndex3]});
					rk.setIndexStart(indexStart);
					rk.setIndexEnd(i);
					list.add(rk);
				}
			}else{
				if (i > 1) {
					RowKey rk = new RowKey();
					rk.setKeyArray(new String[] { this.dataSource[i - 1][colIndex1],this.dataSource[i - 1][colIndex2],this.dataSource[i - 1][colIndex3]});
					rk.setIndexStart(indexStart);
					rk.setIndexEnd(i - 1);
					list.add(rk);
				}
				if (i == this.dataSource.length - 1) {
					RowKey rk = new RowKey();
					rk.setKeyArray(new String[] { this.dataSource[i][colIndex1],this.dataSource[i][colIndex2],this.dataSource[i][colIndex3]});
					rk.setIndexStart(i);
					rk.setIndexEnd(i);
					list.add(rk);
				}
				indexStart = i;
				fieldValue[0] = this.dataSource[i][colIndex1];
				fieldValue[1] = this.dataSource[i][colIndex2];
				fieldValue[2] = this.dataSource[i][colIndex3];
			}
		}
		return list;
	}
    
    public String[][] getDataSource(){
    	// Returns the stored array itself, header row included.
    	return this.dataSource;
    }

	// text after the index-th occurrence of left up to the next right
	private String getParam(String str, String left, String right, int index) {
		// Index 0 selects the first left delimiter and each higher index skips one more, so
		// "[a][b][c]" with index 1 gives "b". A missing left or right delimiter yields "".
		int pos = 0;
		int i = str.indexOf(left);
		while (pos < index && i > -1) {
			i = str.indexOf(left, i + 1);
			pos += 1;
		}
		if (i == -1)
			return "";
		int j = str.indexOf(right, i);
		if (j == -1)
			return "";
		return str.substring(i + 1, j);
	}

	/**
	 * Key values of a run of consecutive rows and the row range of that run.
	 */
	public class RowKey {
		/**
		 * Values of the grouping columns shared by every row of the run, in the order the column
		 * names were given.
		 */
		private String[] keyArray;
		/**
		 * Inclusive row indices into the DataCube table, where row 0 is the header; the
		 * getDataByKey overloads read them after locate.
		 */
		private int indexStart;
		private int indexEnd;

		public int getIndexEnd() {
			return indexEnd;
		}

		public int getIndexStart() {
			return indexStart;
		}

		public void setIndexEnd(int indexEnd) {
			this.indexEnd = indexEnd;
		}

		public void setIndexStart(int indexStart) {
			this.indexStart = indexStart;
		}

		public String[] getKeyArray() {
			return keyArray;
		}

		public void setKeyArray(String[] keyArray) {
			this.keyArray = keyArray;
		}
	}
}
