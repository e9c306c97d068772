/*
 * Holds raw items in a Vector and a label array, which stays null until allocateLabels sizes it
 * from labelCount.
 */
package chart2;

import java.util.Vector;

public class DataSet
{
    public Vector items;
    public String[] labels;
    public int labelCount;
    
    public DataSet() {
        this.labelCount = 0;
        this.items = new Vector();
    }
    
    public void allocateLabels() {
        this.labels = new String[this.labelCount];
    }
}
