package com.welnolio.nfvideo.Data.Recommend;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * One section of the featured page's layout manifest. Its component type (comp_type) names the
 * kind of section, e.g. "featured_recom_top3", "featured_recom_last", "specil_column_recom",
 * "discuss_recom" or "activity".
 */
public class ModelInfo extends BaseData {
    private int priority;
    private String compType = "";
    private String interfaceName = "";
    private String tmplId = "";
    private String name = "";
    private String miniVer = "";
    private String args = "";

    public void setPriority(int priority) { this.priority = priority; }
    public void setCompType(String compType) { this.compType = compType; }
    public void setInterface(String interfaceName) { this.interfaceName = interfaceName; }
    public void setTmplId(String tmplId) { this.tmplId = tmplId; }
    public void setName(String name) { this.name = name; }
    public void setMiniVer(String miniVer) { this.miniVer = miniVer; }
    public void setArgs(String args) { this.args = args; }

    /** The section's component type (comp_type). */
    public String getModelType() { return compType; }
}
