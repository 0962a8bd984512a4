// Stand-in for the EBG gateway platform (not the real one): each task's list of receipt files, kept in memory (host: save).
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {
    private final Map<Long, List<DownloadListDetail>> details = new ConcurrentHashMap<>();

    public List<DownloadListDetail> selectByRefId(long taskId) {
        return details.get(taskId);
    }

    public void save(long taskId, List<DownloadListDetail> taskDetails) {
        details.put(taskId, taskDetails);
    }
}
