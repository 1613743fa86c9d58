/*
 * Holds one function call taken from a formula: the function's name and its parameter text without
 * brackets, both null until set.
 */
package com.rx.component.calculate.function;

/**
 * 公式中的一次函数调用：函数名及其参数串
 */
public class Function {

	private String name; // 函数名

	private String parameters; // 参数串（不含括号）

	public Function() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
}
