/*
 * 替代件(stand-in):GridViewController生成的脚本使用的Active.Controls.Grid不在项目中,
 * 这里只实现它用到的方法,把数据输出为一个普通表格。
 */
var Active = {Controls: {}};
Active.Controls.Grid = function () {
	this.id = "";
	this.rows = 0;
	this.columns = 0;
};
Active.Controls.Grid.prototype = {
	setId: function (id) { this.id = id; },
	setRowProperty: function (name, value) { if (name == "count") this.rows = value; },
	setColumnProperty: function (name, value) {
		if (name == "count") this.columns = value;
		if (name == "text") this.columnText = value;
	},
	setDataProperty: function (name, value) { if (name == "text") this.dataText = value; },
	setRowHeaderWidth: function (width) {},
	setColumnHeaderHeight: function (height) {},
	setAction: function (name, action) {},
	toString: function () {
		var html = "<div id=\"" + this.id + "\" style=\"overflow:auto\"><table width=\"100%\" border=\"1\" cellspacing=\"0\"><tr>";
		for (var j = 0; j < this.columns; j++) html += "<th class=\"active-column-" + j + "\">" + this.columnText(j) + "</th>";
		html += "</tr>";
		for (var i = 0; i < this.rows; i++) {
			html += "<tr>";
			for (var j = 0; j < this.columns; j++) html += "<td class=\"active-column-" + j + "\">" + this.dataText(i, j) + "</td>";
			html += "</tr>";
		}
		return html + "</table></div>";
	}
};
