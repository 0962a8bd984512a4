// Stand-in for the EBG gateway platform (not the real one): the message of a failed file download.
package kd.ebg.receipt.common.core.utils;

import kd.bos.dataentity.resource.ResManager;

public class ErrorMsgUtil {
    public static String getSFTPErrorMSG(String link, String reason) {
        return String.format(ResManager.loadKDString("下载回单文件失败，文件地址：%1$s，失败原因：%2$s",
                "ErrorMsgUtil_0", "ebg-receipt-common"), link, reason);
    }
}
