package kd.ebg.receipt.banks.xib.dc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.receipt.banks.xib.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.xib.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.xib.dc.service.receipt.XibDcFileParser;
import kd.ebg.receipt.banks.xib.dc.service.receipt.api.BankReceiptDownloadRequestImpl;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import xib.XibBankStandIn;

/** A task's receipts listed, downloaded and read back through the bank's handlers, and how each of these fails. */
public class XibDcReceiptTaskTest {
    /**
     * The CSV has 12 rows for this account: 11 on the 10th and one on the 11th.
     */
    private static final String ACC = "8001201000123";
    /**
     * Written as 20261210 in the CSV rows, the saved file names and the backup folder name.
     */
    private static final LocalDate DAY = LocalDate.of(2026, 12, 10);

    /**
     * The folder lives for the whole class, so the CSV and the receipt root survive from test to
     * test and are deleted after the last one.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();
    private static XibBankStandIn bank;

    @BeforeClass
    public static void startBank() throws Exception {
        // 11 receipts of the day (two pages), the last repeating T02; one of another day, one of another account
        StringBuilder csv = new StringBuilder("accountNo,transDate,uniqueCode,ecmBatchNo,txnReference\n");
        for (int i = 1; i <= 11; i++) {
            // Row i gets uniqueCode Ui, batch Bi and reference Ti, except row 11, which takes
            // reference T02; for example, i = 3 gives 8001201000123,20261210,U03,B03,T03. Here %n
            // ends the row with the platform's line separator, unlike the \n rows below.
            csv.append(String.format("%s,20261210,U%02d,B%02d,T%02d%n", ACC, i, i, i == 11 ? 2 : i));
        }
        // These two rows must never be listed for ACC on DAY: one has the wrong date, the other
        // the wrong account.
        csv.append(ACC).append(",20261211,U20,B20,T20\n8001201000456,20261210,U30,B30,T30\n");
        File csvFile = folder.newFile("receipts.csv");
        Files.write(csvFile.toPath(), csv.toString().getBytes(StandardCharsets.UTF_8));
        // The tests read backup files from this root, under XIB_DC/<account>/<yyyyMMdd>.
        System.setProperty("ebg.receipt.root", folder.newFolder("receipts").getPath());
        bank = new XibBankStandIn(csvFile.toPath());
        XibDcExample.register(bank, "C0001");
    }

    @AfterClass
    public static void stopBank() {
        bank.stop();
    }

    @Test
    public void listsEveryReceiptOfTheDayOverTwoPages() {
        // Task 7 is saved with the same account and date before its listing stage is run.
        SpringContextUtil.getBean(DownloadTaskService.class).save(new DownloadListTask(7L, ACC, DAY));
        List<DownloadListDetail> details = XibDcExample.handle(
                new BankReceiptHandleRequest(7L, ACC, DAY, TaskStatus.PROCESSING.getId()));

        List<String> names = new ArrayList<>();
        for (DownloadListDetail detail : details) {
            names.add(detail.getFileName());
        }
        // Names are account-date-reference.pdf, listed in CSV order across both pages.
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            expected.add(String.format("%s-20261210-T%02d.pdf", ACC, i));
        }
        // Row 11 repeats T02, so its uniqueCode is appended to its name, keeping it apart from row
        // 2's file.
        expected.add(ACC + "-20261210-T02-U11.pdf");
        assertEquals(expected, names);
        assertEquals("http://127.0.0.1:" + bank.getBankPort() + "/files/U11", details.get(10).getFileLink());
    }

    @Test
    public void savesEachFileInTheBackupFolder() throws Exception {
        File bakFolder = new File(System.getProperty("ebg.receipt.root"), "XIB_DC/" + ACC + "/20261210");
        for (DownloadListDetail detail : XibDcExample.runTask(ACC, DAY)) {
            // Each saved file must match, byte for byte, what the bank serves at the detail's
            // link.
            try (InputStream bankFile = new URL(detail.getFileLink()).openStream()) {
                assertArrayEquals(ByteStreams.toByteArray(bankFile),
                        Files.readAllBytes(new File(bakFolder, detail.getFileName()).toPath()));
            }
        }
        // Eleven files, one per row of the day: the repeated reference did not overwrite row 2's
        // file.
        assertEquals(11, bakFolder.list().length);
    }

    @Test
    public void readsAccountDateAndReceiptNoFromASavedName() {
        XibDcFileParser parser = new XibDcFileParser();
        // Entry 10 is the U11 file; the parser must still read the reference T02 despite the extra
        // -U11 part.
        parser.parse(XibDcExample.runTask(ACC, DAY).get(10).getFileName());

        assertEquals(ACC, parser.getAccNo());
        assertEquals(DAY, parser.getDate());
        assertEquals("T02", parser.getReceiptNo());
    }

    @Test
    public void eachHandlerMatchesOnlyItsOwnStage() {
        BankReceiptFetchListImpl fetchList = new BankReceiptFetchListImpl();
        BankReceiptDownloadImpl download = new BankReceiptDownloadImpl();
        // A null request and a request with a null status both fail to match either handler.
        for (BankReceiptHandleRequest request : Lists.newArrayList(null, new BankReceiptHandleRequest(1L, ACC, DAY, null))) {
            assertFalse(fetchList.match(request));
            assertFalse(download.match(request));
        }
        BankReceiptHandleRequest processing = new BankReceiptHandleRequest(1L, ACC, DAY, TaskStatus.PROCESSING.getId());
        BankReceiptHandleRequest downloading = new BankReceiptHandleRequest(1L, ACC, DAY, TaskStatus.DOWNLOADING.getId());
        // Listing matches only PROCESSING, and download matches only DOWNLOADING.
        assertTrue(fetchList.match(processing));
        assertFalse(fetchList.match(downloading));
        assertTrue(download.match(downloading));
        assertFalse(download.match(processing));
    }

    @Test
    public void aDayWithoutReceiptsFails() {
        // DAY plus 2 is 20261212, which has no rows in the CSV, so the listing fails.
        ReceiptException e = assertThrows(ReceiptException.class, () -> XibDcExample.runTask(ACC, DAY.plusDays(2)));
        assertEquals("无回单记录", e.getMessage());
    }

    @Test
    public void aReceiptTheBankDoesNotHaveFailsWithTheBanksCodeAndMessage() {
        // U99 and B99 appear in no CSV row, so the bank answers with an error code. The message
        // carries the interface code, the return code and its description.
        BankReceiptRequest request = BankReceiptRequest.builder().accNo(ACC).transDate(DAY)
                .paramsMap(ImmutableMap.of("uniqueCode", "U99", "ecmBatchNo", "B99")).build();

        ReceiptException e = assertThrows(ReceiptException.class, () -> new BankReceiptDownloadRequestImpl().doBiz(request));
        assertEquals("本次调用IESI109050接口返回了非正常的返回码：EBD003；返回码描述：回单不存在：U99。", e.getMessage());
    }

    @Test
    public void downloadSkipsAFileAlreadyThereAndFailsOnAnEmptyLink() throws Exception {
        // Creates the backup folder for 20261212 ahead of time, holding a file with the same name
        // as the first detail.
        File bakFolder = folder.newFolder("receipts", "XIB_DC", ACC, "20261212");
        Files.write(new File(bakFolder, "kept.pdf").toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        DownloadListDetail kept = new DownloadListDetail();
        kept.setFileName("kept.pdf");
        kept.setFileLink("http://127.0.0.1:" + bank.getBankPort() + "/files/U01");
        DownloadListDetail noLink = new DownloadListDetail();
        noLink.setFileName("nolink.pdf");
        noLink.setFileLink("");
        // Both details are saved under task 8, which the DOWNLOADING request below uses.
        SpringContextUtil.getBean(DownloadListDetailService.class).save(8L, Lists.newArrayList(kept, noLink));

        BankReceiptHandleRequest request = new BankReceiptHandleRequest(8L, ACC, DAY.plusDays(2), TaskStatus.DOWNLOADING.getId());
        ReceiptException e = assertThrows(ReceiptException.class, () -> XibDcExample.handle(request));
        assertEquals("回单文件路径为空", e.getMessage());
        // The download fails on the empty link, yet kept.pdf still holds "kept". Its link would
        // have served U01's bytes, so a file already present is not fetched again.
        assertEquals("kept", new String(Files.readAllBytes(new File(bakFolder, "kept.pdf").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFileThatCannotBeSavedFailsTheDownload() throws Exception {
        // a plain file stands where the day's backup folder should be
        File accFolder = new File(System.getProperty("ebg.receipt.root"), "XIB_DC/" + ACC);
        accFolder.mkdirs();
        // A plain file named 20261213 takes the place of the backup folder for DAY plus 3, so
        // nothing can be saved under it.
        assertTrue(new File(accFolder, "20261213").createNewFile());
        DownloadListDetail detail = new DownloadListDetail();
        detail.setFileName("unsaved.pdf");
        detail.setFileLink("http://127.0.0.1:" + bank.getBankPort() + "/files/U01");
        SpringContextUtil.getBean(DownloadListDetailService.class).save(9L, Lists.newArrayList(detail));

        BankReceiptHandleRequest request = new BankReceiptHandleRequest(9L, ACC, DAY.plusDays(3), TaskStatus.DOWNLOADING.getId());
        // Only the exception type is checked here, not its message.
        assertThrows(ReceiptException.class, () -> XibDcExample.handle(request));
    }
}
