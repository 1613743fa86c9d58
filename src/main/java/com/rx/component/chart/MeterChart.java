/*
 * Wraps a JFreeChart dial meter: the constructor styles a MeterPlot with a pie-shaped dial and no
 * dataset, and each setter adjusts that same plot, read back through chart.getPlot(). setValue is
 * what supplies the dataset.
 */
package com.rx.component.chart;

import java.awt.BasicStroke;
import java.awt.Color;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.DialShape;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.Range;

/**
 *
 * <p>Description: 仪表盘图 </p>
 *
*/
public class MeterChart
    extends BasicChart {

    public MeterChart() {

        MeterPlot plot = new MeterPlot();

        plot.setDialShape(DialShape.PIE);
        plot.setOutlineStroke(new BasicStroke(2f));
        plot.setNeedlePaint(Color.darkGray);
        plot.setDialBackgroundPaint(Color.white);
        plot.setDialOutlinePaint(Color.gray);
        plot.setValuePaint(Color.black);

        chart = new JFreeChart("", // chart title
                               JFreeChart.DEFAULT_TITLE_FONT, // chart title font
                               plot, // plot
                               true // include legend
                               );
    }

    /**
     * The angle, in degrees, spanned by the dial's arc.
     */
    public void setMeterAngle(int angle){
        MeterPlot plot = (MeterPlot) chart.getPlot();
        plot.setMeterAngle(angle);
    }

    /**
     * Range rejects a lower bound above the upper one; the normal, warning and critical bands are
     * set independently and may overlap.
     */
    public void setNormalRange(double lower, double upper) {
        MeterPlot plot = (MeterPlot) chart.getPlot();
        plot.setNormalRange(new Range(lower, upper));
    }

    public void setWarningRange(double lower, double upper){
        MeterPlot plot = (MeterPlot) chart.getPlot();
        plot.setWarningRange(new Range(lower, upper));
    }

    public void setCriticalRange(double lower, double upper){
        MeterPlot plot = (MeterPlot) chart.getPlot();
        plot.setCriticalRange(new Range(lower, upper));
    }

    /**
     * Each call installs a new single-value dataset, so only the last value is shown.
     */
    public void setValue(double value){
        MeterPlot plot = (MeterPlot)chart.getPlot();
        DefaultValueDataset dataSet=new DefaultValueDataset(value);
        plot.setDataset(dataSet);
    }

    public void setUnit(String unit){
        MeterPlot plot = (MeterPlot)chart.getPlot();
        plot.setUnits(unit);
    }

}
