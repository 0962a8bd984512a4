/*
 * Runs one receipt task end to end against a local XibBankStandIn built from a CSV file. register
 * fills the bank login with the bank's default extra settings, the local ports and a customer id,
 * then sets up the bank and the context. runTask stores a task, runs the list handler, saves its
 * details, then runs the download handler. main prints each returned file's link, saved size and
 * the fields parsed from its name. register must come before handle, because handle reads the bank
 * version ID from EBContext.
 */
package kd.ebg.receipt.banks.xib.dc;

import java.io.File;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.xib.dc.service.receipt.XibDcFileParser;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import xib.XibBankStandIn;

/**
 * The start: does the gateway host's part for one receipt task of bank XIB_DC, against XibBankStandIn.
 * Arguments: receipts.csv accNo yyyyMMdd custId.
 */
public class XibDcExample {
    /**
     * The login values are stored under this ID, and register puts the same ID in the context.
     */
    private static final String BANK_LOGIN_ID = "XIB_DC_EXAMPLE";
    /**
     * The stored task, both handler requests and the saved details all share this ID, which ties
     * them together.
     */
    private static final long TASK_ID = 1L;

    public static void main(String[] args) throws Exception {
        XibBankStandIn bank = new XibBankStandIn(Paths.get(args[0]));
        try {
            XibDcMetaImpl meta = register(bank, args[3]);
            // BASIC_ISO_DATE needs eight digits with no separators, so args[2] must be in yyyyMMdd
            // form.
            List<DownloadListDetail> details = runTask(args[1], LocalDate.parse(args[2], DateTimeFormatter.BASIC_ISO_DATE));
            // The backup directory is keyed by bank version, account and the raw date string from
            // args[2].
            String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(meta.getBankVersionID(), args[1], args[2]);
            XibDcFileParser parser = new XibDcFileParser();
            for (DownloadListDetail detail : details) {
                File file = new File(bakFilePath, detail.getFileName());
                // One parser is reused for every detail, so the getters print the fields from the
                // latest parse call.
                parser.parse(detail.getFileName());
                System.out.printf("%s%n  link: %s%n  saved: %s (%d bytes)%n  account %s, date %s, receipt %s%n",
                        detail.getFileName(), detail.getFileLink(), file, file.length(),
                        parser.getAccNo(), parser.getDate(), parser.getReceiptNo());
            }
        } catch (ReceiptException e) {
            System.out.println(e.getMessage());
            System.exit(1);
        } finally {
            // Runs after a normal finish and after exceptions that main does not catch.
            bank.stop();
        }
    }

    /** The bank login from the bank's own settings, pointed at the stand-in on this machine; then the bank set up. */
    public static XibDcMetaImpl register(XibBankStandIn bank, String custId) {
        XibDcMetaImpl meta = new XibDcMetaImpl();
        Map<String, String> values = new HashMap<>();
        for (BankLoginConfig config : meta.getBankLoginExtraConfig()) {
            // The defaults go in first, so the puts below override any key with the same name.
            values.put(config.getKey(), config.getDefaultValue());
        }
        values.put("ip", "127.0.0.1");
        values.put("exchangePort", String.valueOf(bank.getBankPort()));
        values.put("signPort", String.valueOf(bank.getSignPort()));
        values.put(XibDcMetaImpl.CUST_Id, custId);
        // The values are stored before meta.init() is called.
        BankLoginConfigUtil.setBankLoginValues(BANK_LOGIN_ID, values);
        meta.init();
        EBContext.getContext().setBankLoginID(BANK_LOGIN_ID);
        EBContext.getContext().setBankVersionID(meta.getBankVersionID());
        return meta;
    }

    /** A task of the account's day stored, then run through the bank's handlers: its list, then its files. */
    public static List<DownloadListDetail> runTask(String accNo, LocalDate transDate) {
        SpringContextUtil.getBean(DownloadTaskService.class).save(new DownloadListTask(TASK_ID, accNo, transDate));
        // The PROCESSING request gets the list of receipt details from the bank's list handler.
        List<DownloadListDetail> details = handle(new BankReceiptHandleRequest(TASK_ID, accNo, transDate, TaskStatus.PROCESSING.getId()));
        // The details are saved under TASK_ID before the DOWNLOADING request runs; that second
        // result is what main iterates.
        SpringContextUtil.getBean(DownloadListDetailService.class).save(TASK_ID, details);
        return handle(new BankReceiptHandleRequest(TASK_ID, accNo, transDate, TaskStatus.DOWNLOADING.getId()));
    }

    /** Runs the current bank's registered handler that matches the request. */
    public static List<DownloadListDetail> handle(BankReceiptHandleRequest request) {
        String bankVersionID = EBContext.getContext().getBankVersionID();
        for (IBankReceiptHandle handle : FBEMetaDataTemplate.getBank(bankVersionID).getBizImpls(IBankReceiptHandle.class)) {
            // The first matching handler in registration order wins, and any later handlers are
            // ignored.
            if (handle.match(request)) {
                return handle.doBiz(request).getData();
            }
        }
        // This is an IllegalStateException, not a ReceiptException, so main's catch does not
        // handle it.
        throw new IllegalStateException("no handler of " + bankVersionID + " matches status " + request.getTaskStatus());
    }
}
