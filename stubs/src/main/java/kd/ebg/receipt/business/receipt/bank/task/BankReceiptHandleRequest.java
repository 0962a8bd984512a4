// Stand-in for the EBG gateway platform (not the real one): one stage of a receipt task, handed to a bank's handlers.
package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

public class BankReceiptHandleRequest {
    private final long taskId;
    private final String accNo;
    private final LocalDate transDate;
    private final Integer taskStatus;

    public BankReceiptHandleRequest(long taskId, String accNo, LocalDate transDate, Integer taskStatus) {
        this.taskId = taskId;
        this.accNo = accNo;
        this.transDate = transDate;
        this.taskStatus = taskStatus;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }
}
