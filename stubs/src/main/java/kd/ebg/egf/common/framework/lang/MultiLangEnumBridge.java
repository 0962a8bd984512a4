// Stand-in for the EBG gateway platform (not the real one): a text with its resource ID.
package kd.ebg.egf.common.framework.lang;

import kd.bos.dataentity.resource.ResManager;

public class MultiLangEnumBridge {
    private final String text;
    private final String id;
    private final String project;

    public MultiLangEnumBridge(String text, String id, String project) {
        this.text = text;
        this.id = id;
        this.project = project;
    }

    public String loadKDString() {
        return ResManager.loadKDString(text, id, project);
    }
}
