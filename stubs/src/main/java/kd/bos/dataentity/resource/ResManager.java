// Stand-in for the EBG gateway platform (not the real one): gives a text back as it is, untranslated.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String id, String project, Object... args) {
        return text;
    }
}
