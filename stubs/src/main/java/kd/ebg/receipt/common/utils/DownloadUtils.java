// Stand-in for the EBG gateway platform (not the real one): downloads a file through the current bank's registered
// service whose biz code is "download", handing it url, fileName and savePath as running params.
package kd.ebg.receipt.common.utils;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class DownloadUtils {
    public static void download(String url, String fileName, String savePath) {
        RequestContextUtils.setRunningParam("url", url);
        RequestContextUtils.setRunningParam("fileName", fileName);
        RequestContextUtils.setRunningParam("savePath", savePath);
        String bankVersionID = EBContext.getContext().getBankVersionID();
        for (IBankReceipt bankReceipt : FBEMetaDataTemplate.getBank(bankVersionID).getBizImpls(IBankReceipt.class)) {
            if ("download".equals(bankReceipt.getBizCode())) {
                bankReceipt.doBiz(BankReceiptRequest.builder().build());
                return;
            }
        }
        throw new ReceiptException(String.format(ResManager.loadKDString("银行%s没有下载回单文件的服务",
                "DownloadUtils_0", "ebg-receipt-common"), bankVersionID));
    }
}
