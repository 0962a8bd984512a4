/*
 * Handles receipt tasks whose status is DOWNLOADING. It loads the task's download detail rows by
 * task ID and saves each linked file under a backup folder keyed by bank version, account and
 * transaction date. Files already on disk are skipped, and the rest are fetched over http or
 * https, chosen by the link's scheme. Any failure stops the whole task with a ReceiptException. On
 * success every detail row comes back in the response, skipped ones included.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.xib.dc.constants.XibDcConstant;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.core.utils.ErrorMsgUtil;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.DownloadUtils;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance()
            .getLogger(BankReceiptDownloadImpl.class);
    /**
     * Both services are looked up from the Spring context in init, which doBiz calls first, so
     * they are null until a task runs.
     */
    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // A null request or a null status never matches; only the DOWNLOADING status id is
        // accepted.
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        } else {
            if (status != TaskStatus.DOWNLOADING.getId()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        long taskId = request.getTaskId();
        String accNo = request.getAccNo();
        String transDateStr = LocalDateUtil.formatDate(request.getTransDate());
        String bankVersion = XibDcConstant.VERSION_ID;
        // The detail rows are the ones stored under this task's ID. An empty list gives a success
        // response with no rows.
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        List<DownloadListDetail> result = new ArrayList<>(16);
        // Example: account A and date D map to the backup folder for (VERSION_ID, A, D); every
        // file of the task goes into this one folder.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersion,
                accNo, transDateStr);
        // Files are downloaded one by one. An exception from download leaves the loop, so later
        // rows are never tried and no partial result is returned.
        for (DownloadListDetail downloadListDetail : downloadListDetails) {
            download(downloadListDetail, bakFilePath);
            logger.info("账号：{}-" + "日期：{}-" + "回单文件：{}-" + "下载成功",
                    accNo, transDateStr, downloadListDetail.getFileName());
            result.add(downloadListDetail);
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    public void download(DownloadListDetail downloadListDetail, String bakFilePath) {
        String receiptFilePath = bakFilePath + File.separator + downloadListDetail.getFileName();
        File receiptFile = FileCommonUtils.getFileByPath(receiptFilePath);
        // An existing file counts as already downloaded, which makes a rerun of the same task skip
        // it. The row is still added to the result.
        if (receiptFile.exists()) {
            return;
        }
        String fileUrl = downloadListDetail.getFileLink();
        String fileName = downloadListDetail.getFileName();
        if (EBGStringUtils.isEmpty(fileUrl)) {
            throw new ReceiptException(ResManager.loadKDString("回单文件路径为空",
                    "BankReceiptDownloadImpl_0", "ebg-receipt-banks-xib-dc", new Object[0]));
        }
        try {
            // Only a link starting with "http:" selects plain http. Any other link, including one
            // starting with "https:", sets "https" as the running exchange protocol before the
            // download call.
            if (fileUrl.startsWith("http:")) {
                RequestContextUtils.setRunningParam("exchangeProtocol", "http");
            } else {
                RequestContextUtils.setRunningParam("exchangeProtocol", "https");
            }
            DownloadUtils.download(fileUrl, fileName, bakFilePath);
        } catch (Exception e) {
            logger.error("厦门国际-回单文件名：" + fileName + ",下载回单文件失败，失败原因：", e);
            // The message is built from the file link and the cause's text. The original exception
            // stays attached as the cause.
            String msg = ErrorMsgUtil.getSFTPErrorMSG(downloadListDetail.getFileLink(), e.getMessage());
            throw new ReceiptException(msg, e);
        }
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // A fixed code identifies this handler for this bank version.
        return "XIB_DC_BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("厦门国际银行直连版回单文件下载",
                "BankReceiptDownloadImpl_1", "ebg-receipt-banks-xib-dc", new Object[0]);
    }
}
