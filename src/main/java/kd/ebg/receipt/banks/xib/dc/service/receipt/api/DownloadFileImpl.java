/*
 * Downloads one receipt file from a URL and writes it to disk, with all inputs coming from the
 * EBContext running parameters "url", "savePath" and "fileName", which must be set before any
 * call. configFactory points the connection at "url". pack only logs and sends an empty body. recv
 * reads the whole response stream and stores it as savePath/fileName. parse reports success
 * without inspecting anything, because the file has already been saved in recv.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.utils.FileCommonUtils;

public class DownloadFileImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(DownloadFileImpl.class);

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {

        // These values are only logged here; the actual target comes from configFactory and the
        // save location from recv.
        Map<String, String> runningParams = EBContext.getContext().getRunningParams();
        String url = runningParams.get("url");
        String fileName = runningParams.get("fileName");

        String accNo = bankReceiptRequest.getAccNo();
        String transDateStr = LocalDateUtil.formatDate(bankReceiptRequest.getTransDate());

        logger.info("厦门国际回单文件下载-{}-{}-回单文件名：{}-请求地址：{}", accNo, transDateStr, fileName, url);

        // An empty request body is sent.
        return "";
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String rspStr) {
        // The response string is ignored; a failed save would already have thrown in recv.
        return BankReceiptResponseEB.success();
    }

    @Override
    public String recv(InputStream inputStream) {

        Map<String, String> runningParams = EBContext.getContext().getRunningParams();
        String url = runningParams.get("url");
        String savePath = runningParams.get("savePath");
        String fileName = runningParams.get("fileName");

        try {

            logger.info("厦门国际回单文件下载接口响应成功-回单文件名：{}-请求地址：{}", fileName, url);

            // The entire file is held in memory before writing.
            byte[] data = readInputStream(inputStream);
            File saveDir = FileCommonUtils.getFileByPath(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            // Built from the directory's string form plus the platform separator, e.g. savePath
            // "/tmp/r" and fileName "a.pdf" give "/tmp/r/a.pdf".
            File file = FileCommonUtils.getFileByPath(saveDir + File.separator + fileName);
            // An existing file of the same name is overwritten; try-with-resources closes the
            // stream even if write fails.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data);
            }

            logger.info("厦门国际回单文件下载-文件保存成功-回单文件名：{}-请求地址：{}", fileName, url);
        } catch (Exception e) {

            logger.error("厦门国际回单文件下载-回单文件名：" + fileName + "-请求地址：" + url + "-异常：", e);
            throw EBExceiptionUtil.serviceException(e);
        }

        // Returns an empty string because the content has gone to disk, not to the caller.
        return "";
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; a 2500-byte file takes reads of
     * 1024, 1024 and 452 bytes. The input stream itself is not closed here.
     */
    private byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        }
    }

    @Override
    public String getDeveloper() {
        return "DEV";
    }

    @Override
    public String getBizCode() {
        return "download";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("电子回单下载", "DownloadFileImpl_0", "ebg-receipt-banks-xib-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {

        super.configFactory(factory);
        factory.setHttpHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
        factory.setHttpHeader("Request Method", "GET");
        factory.setHttpHeader("accept", "*/*");
        factory.setHttpHeader("connection", "Keep-Alive");

        Map<String, String> runningParams = EBContext.getContext().getRunningParams();
        String url = runningParams.get("url");

        // The full download URL is passed to setIp, so the connection target changes with each
        // file.
        factory.setIp(url);
    }
}
