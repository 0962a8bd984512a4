// Stand-in for the EBG gateway platform (not the real one): where a bank account's receipt files of a day are kept:
// <root>/<version>/<accNo>/<date>, root from the system property ebg.receipt.root.
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

public class FileStorageUtil {
    public static String getFileBakPathByAccNoAndDate(String bankVersionID, String accNo, String date) {
        String root = System.getProperty("ebg.receipt.root",
                System.getProperty("java.io.tmpdir") + File.separator + "ebg-receipt");
        return String.join(File.separator, root, bankVersionID, accNo, date);
    }
}
