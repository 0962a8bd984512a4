// Stand-in for the EBG gateway platform (not the real one): the receipt tasks, kept in memory (host: save).
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListTask;

public class DownloadTaskService {
    private final Map<Long, DownloadListTask> tasks = new ConcurrentHashMap<>();

    public DownloadListTask findById(long id) {
        return tasks.get(id);
    }

    public void save(DownloadListTask task) {
        tasks.put(task.getId(), task);
    }
}
