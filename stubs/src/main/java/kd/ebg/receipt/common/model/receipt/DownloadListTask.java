// Stand-in for the EBG gateway platform (not the real one): a receipt task: one account's receipts of one day.
package kd.ebg.receipt.common.model.receipt;

import java.time.LocalDate;

public class DownloadListTask {
    private final long id;
    private final String accNo;
    private final LocalDate transDate;

    public DownloadListTask(long id, String accNo, LocalDate transDate) {
        this.id = id;
        this.accNo = accNo;
        this.transDate = transDate;
    }

    public long getId() {
        return id;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }
}
