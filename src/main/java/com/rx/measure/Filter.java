package com.rx.measure;

/**
 * 查询过滤条件；Query只保存它，分析引擎尚不使用
 */
public class Filter {
}
