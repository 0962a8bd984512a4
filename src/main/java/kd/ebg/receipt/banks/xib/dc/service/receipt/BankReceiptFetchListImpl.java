/*
 * Turns a receipt download task that is in progress into a list of receipt files to fetch for one
 * account and transaction date. doBiz loads the task, and getReceiptList pages through the bank's
 * receipt list request and collects every entry. For each entry, doBiz then sends a separate
 * download request to get a file URL and builds a PDF file name from the account, date and
 * transaction reference. Lookups of the two services happen in init, which doBiz calls first, so
 * the fields are only usable after a doBiz call has started.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.xib.dc.constants.XibDcConstant;
import kd.ebg.receipt.banks.xib.dc.service.receipt.api.BankReceiptDownloadRequestImpl;
import kd.ebg.receipt.banks.xib.dc.service.receipt.api.GetBankReceiptListRequestImpl;
import kd.ebg.receipt.banks.xib.dc.service.receipt.vo.ReceiptInfoResp;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance()
            .getLogger(BankReceiptFetchListImpl.class);

    /**
     * Both services are fetched from the Spring context by init on each doBiz call rather than
     * injected once.
     */
    public DownloadListDetailService downloadListDetailService;
    public DownloadTaskService downloadTaskService;

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        } else {
            // Only tasks whose status id equals PROCESSING are handled; a null request or null
            // status also yields false.
            if (status != TaskStatus.PROCESSING.getId()) {
                return false;
            }
        }
        return true;
    }


    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {
        // Must run before findById, because downloadTaskService is null until init assigns it.
        init(bankReceiptHandleRequest);
        long taskId = bankReceiptHandleRequest.getTaskId();
        DownloadListTask downloadTask = downloadTaskService.findById(taskId);
        List<DownloadListDetail> result = new ArrayList<>(16);
        String accNo = downloadTask.getAccNo();
        LocalDate transDate = downloadTask.getTransDate();
        String transDateStr = LocalDateUtil.formatDate(downloadTask.getTransDate());
        int pageNo = 1;
        // Starts at page 1; getReceiptList recurses through the later pages, so this list already
        // holds all pages.
        List<ReceiptInfoResp> receiptInfoRespList = getReceiptList(pageNo, accNo, transDate);
        // Tracks the base file names already given out in this task, so that two receipts with the
        // same transaction reference do not get the same name.
        Map<String, String> existReceiptFileName = Maps.newHashMapWithExpectedSize(1);
        for (ReceiptInfoResp receiptInfoResp : receiptInfoRespList) {
            String uniqueCode = receiptInfoResp.getUniqueCode();
            String ecmBatchNo = receiptInfoResp.getEcmBatchNo();
            String txnReference = receiptInfoResp.getTxnReference();
            Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(8);
            paramMap.put("uniqueCode", uniqueCode);
            paramMap.put("ecmBatchNo", ecmBatchNo);
            BankReceiptRequest request = BankReceiptRequest.builder().accNo(accNo).transDate(transDate)
                    .paramsMap(paramMap).build();
            IBankReceipt bankReceipt = new BankReceiptDownloadRequestImpl();
            // Each receipt needs its own round trip using uniqueCode and ecmBatchNo; the response
            // data is cast to a String and used as the file link.
            BankReceiptResponseEB bankReceiptResponseEB = (BankReceiptResponseEB) bankReceipt.doBiz(request);
            String fileUrl = (String) bankReceiptResponseEB.getData();
            StringBuilder builder = new StringBuilder();
            // The base name is accNo-date-txnReference.pdf. For example, accNo 123, date string D
            // and reference T1 give 123-D-T1.pdf.
            builder.append(accNo).append(XibDcConstant.SEPERATOR)
                    .append(transDateStr).append(XibDcConstant.SEPERATOR)
                    .append(txnReference).append(".").append("pdf");
            String newFileName = builder.toString();
            // When the base name was already used, uniqueCode is appended, so 123-D-T1.pdf becomes
            // 123-D-T1-U9.pdf for uniqueCode U9. Only the base name is recorded in the map, never
            // the suffixed one.
            if (existReceiptFileName.containsKey(newFileName)) {
                StringBuilder againStr = new StringBuilder();
                againStr.append(accNo).append(XibDcConstant.SEPERATOR)
                        .append(transDateStr).append(XibDcConstant.SEPERATOR)
                        .append(txnReference).append(XibDcConstant.SEPERATOR)
                        .append(uniqueCode)
                        .append(".").append("pdf");
                newFileName = againStr.toString();
            } else {
                existReceiptFileName.put(newFileName, newFileName);
            }
            DownloadListDetail detail = new DownloadListDetail();
            detail.setFileLink(fileUrl);
            detail.setFileName(newFileName);
            result.add(detail);
        }
        // getReceiptList already throws when totalNumber is 0, so this check catches a nonzero
        // total that still yields no entries.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。",
                    "BankReceiptFetchListImpl_0", "ebg-receipt-banks-xib-dc", new Object[0]));
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * Sends one list request for pageNo, reads totalNumber and tradeDataList from the JSON "body"
     * object, and maps each entry to a ReceiptInfoResp holding uniqueCode, ecmBatchNo and
     * txnReference.
     */
    public List<ReceiptInfoResp> getReceiptList(int pageNo, String accNo, LocalDate transDate) {
        List<ReceiptInfoResp> receiptInfoResps = new ArrayList<>(16);
        Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(8);
        paramMap.put("pageNo", pageNo);
        BankReceiptRequest request = BankReceiptRequest.builder().accNo(accNo).transDate(transDate)
                .paramsMap(paramMap).build();
        IBankReceipt bankReceipt = new GetBankReceiptListRequestImpl();
        BankReceiptResponseEB bankReceiptResponseEB = (BankReceiptResponseEB) bankReceipt.doBiz(request);
        String responseStr = (String) bankReceiptResponseEB.getData();
        JSONObject jsonObject = JSONObject.parseObject(responseStr);
        JSONObject body = jsonObject.getJSONObject("body");
        String totalNumberStr = body.getString("totalNumber");
        // A missing or non-numeric totalNumber makes parseInt throw NumberFormatException, which
        // ends the whole fetch.
        int total = Integer.parseInt(totalNumberStr);
        // An empty result is reported as an exception rather than an empty list, so the task fails
        // instead of succeeding with nothing.
        if (total == 0) {
            throw new ReceiptException(ResManager.loadKDString("无回单记录",
                    "BankReceiptFetchListImpl_1", "ebg-receipt-banks-xib-dc", new Object[0]));
        }
        JSONArray tradeDataList = body.getJSONArray("tradeDataList");
        for (int i = 0; i < tradeDataList.size(); i++) {
            JSONObject receiptJson = tradeDataList.getJSONObject(i);
            String uniqueCode = receiptJson.getString("uniqueCode");
            String ecmBatchNo = receiptJson.getString("ecmBatchNo");
            String txnReference = receiptJson.getString("txnReference");
            ReceiptInfoResp receiptInfoResp = ReceiptInfoResp.builder().ecmBatchNo(ecmBatchNo)
                    .txnReference(txnReference).uniqueCode(uniqueCode).build();
            receiptInfoResps.add(receiptInfoResp);
        }
        // the bank returns 10 records per page; fetch the following pages recursively
        if (total > pageNo * 10) {
            receiptInfoResps.addAll(getReceiptList(pageNo + 1, accNo, transDate));
        }
        return receiptInfoResps;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // This code identifies this handler among the bank receipt handlers.
        return "XIB_DC_BankReceiptFetchList";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("获取厦门国际银行直连版回单文件列表",
                "BankReceiptFetchListImpl_2", "ebg-receipt-banks-xib-dc", new Object[0]);
    }
}
