/*
 * Queues download attachments and runs them as DownloadTask threads, at most 10 at once. Callers
 * add entries from any thread to a deque bounded at 50. run() polls one entry per cycle, starts
 * its task, records it by id in runningTasks and moves its id out of queuedIds. Progress lookups
 * check completedIds, then queuedIds, then the running tasks. While all of these are empty it
 * posts message 2 about every two seconds; drainPending stops the loop and returns unfinished work
 * to be saved.
 */
package com.garsalia.ytx.v5.download;

import android.os.Handler;
import android.util.SparseArray;

import com.garsalia.frame.log.Logger;
import com.garsalia.ytx.bean.FileAttachment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * <功能描述> 下载调用者,用于向下载服务派发任务</br>
 * <功能详细描述>此类中定义了一个下载任务队列</br>
 * <p/>
 * 此类对象创建时,需要将handler传入给它,
 * 然后由scheduler线程消费队列中的任务.
 */
public final class DownloadScheduler extends Thread {

    /**
     * Checked once per loop cycle, so clearing it ends run() after the current sleep, which lasts
     * up to two seconds.
     */
    public volatile boolean running = true;

    /**
     * 下载任务队列
     */
    private LinkedBlockingDeque<FileAttachment> pendingQueue = new LinkedBlockingDeque<FileAttachment>(50);

    /**
     * 正在运行的任务,以便取消
     */
    private SparseArray<DownloadTask> runningTasks = new SparseArray<DownloadTask>(10);

    /**
     * 下载消息派发handler
     */
    private Handler handler;

    /**
     * Makes the loop body run only on the first call to run().
     */
    public boolean started = false;

    public DownloadScheduler(final Handler h) {
        if (h == null) {
            throw new IllegalArgumentException("参数错误，handler为null");
        }

        handler = h;
    }

    /**
     * 停止调度线程
     */
    public final void quit() {
        running = false;
    }

    /**
     * 下载完成的id, 查询进度时返回100
     */
    private HashSet<Integer> completedIds = new HashSet<Integer>();

    // 将id标记为完成
    public final void markFinished(final int id) {
        synchronized (completedIds) {
            completedIds.add(id);
        }
    }

    /**
     * 已加入队列但还未开始下载的id
     */
    private HashSet<Integer> queuedIds = new HashSet<Integer>();

    public final boolean addToFront(final FileAttachment d) {
        boolean result = false;
        // offerFirst returns false without blocking when the deque already holds 50 entries, and
        // the id is then not recorded.
        if (d != null && pendingQueue != null && pendingQueue.offerFirst(d)) {
            synchronized (queuedIds) {
                queuedIds.add(d.getId());
            }
            result = true;
        }

        return result;
    }

    public final boolean addToBack(final FileAttachment d) {
        boolean result = false;
        // Same as addToFront but appends, so this entry starts after every entry queued before it.
        if (d != null && pendingQueue != null && pendingQueue.offerLast(d)) {
            synchronized (queuedIds) {
                queuedIds.add(d.getId());
            }
            result = true;
        }

        return result;
    }

    public final FileAttachment takeTask(final int id) {
        FileAttachment result = null;

        synchronized (runningTasks) {
            // An empty array returns null at once. Otherwise the task is cancelled and removed,
            // and its byte count is stored in the bean's file status for the caller to persist.
            if (runningTasks != null && runningTasks.size() != 0) {
                DownloadTask item = runningTasks.get(id);
                if (item != null) {
                    item.cancel();
                    runningTasks.remove(id);

                    result = item.getBean();
                    result.setFileStatus(item.getDownloadedBytes());
                }
            }
        }

        return result;
    }

    // 停止调度并取消所有任务,返回需要保存的任务
    public final List<FileAttachment> drainPending() {
        running = false;

        // Returns null when nothing is running, even if pending entries remain; in that case the
        // queue and the handler are left as they are.
        if (runningTasks != null && runningTasks.size() != 0) {
            List<FileAttachment> items = new ArrayList<FileAttachment>();

            synchronized (runningTasks) {
                if (runningTasks.size() > 0) {
                    int size = runningTasks.size();
                    for (int i = 0; i < size; ++i) {
                        DownloadTask item = runningTasks.valueAt(i);
                        if (item != null) {
                            item.cancel();
                            FileAttachment downloadBean = item.getBean();
                            downloadBean.setFileStatus(item.getDownloadedBytes());
                            items.add(downloadBean);
                            Logger.printLine("------ save file: "+ downloadBean.getFileName() +", download count = "+ downloadBean.getFileStatus());
                        }
                    }
                }
            }

            // Pending attachments follow the running ones in queue order, with their file status
            // unchanged.
            while (!pendingQueue.isEmpty()) {
                items.add(pendingQueue.poll());
            }

            runningTasks.clear();
            pendingQueue.clear();
            completedIds.clear();
            // Without a handler, the loop no longer posts idle messages.
            handler = null;

            return items;
        }

        return null;
    }

    // 取消下载任务
    public final boolean cancelTask(final int id) {
        boolean result = false;
        synchronized (runningTasks) {
            if (runningTasks != null && runningTasks.size() != 0) {
                // Only removes the entry and does not cancel the thread. It returns true whenever
                // the array was non-empty, whether or not the id was present.
                runningTasks.remove(id);
                result = true;
            }
        }

        return result;
    }

    // 下载进度
    public final int getProgress(final int id) {
        int result = -1;

        // A completed id is removed on its first read, so it reports 100 only once. Example:
        // markFinished(7) followed by getProgress(7) gives 100, and a second call gives -1 once
        // task 7 has left the running tasks.
        if (completedIds.contains(id)) {
            synchronized (completedIds) {
                completedIds.remove(id);
                result = 100;
            }
        } else if (queuedIds.contains(id)) {
            result = 0;
        } else if (runningTasks != null && runningTasks.size() != 0) {
            DownloadTask item = runningTasks.get(id);
            result = item != null ? item.getPercent() : -1;
        }

        return result;
    }

    @Override
    public final void run() {
        if (!started) {
            started = true;

            while (running) {
                int interval = 1000;

                // With 10 tasks running, the loop only sleeps for one second. Otherwise it starts
                // at most one pending entry per 200 ms cycle.
                if (runningTasks.size() < 10) {
                    FileAttachment attachment = pendingQueue.poll();
                    if (attachment != null) {
                        try {
                            DownloadTask downloadTask = new DownloadTask(attachment, handler);
                            downloadTask.start();

                            synchronized (runningTasks) {
                                runningTasks.put(attachment.getId(), downloadTask);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The id leaves queuedIds whether or not the task started, so a failed
                            // start is not reported as queued.
                            synchronized (queuedIds) {
                                queuedIds.remove(attachment.getId());
                                Logger.printLine("------- prepare to download file: "+ attachment.getFileName() +", id: "+ attachment.getId() +", status = "+ attachment.getExtraCount());
                            }
                        }
                    }
                    interval = 200;
                } else {
                    interval = 1000;
                }

                // 发送空闲通知
                if (queuedIds.isEmpty() && pendingQueue.isEmpty() && runningTasks.size() == 0) {
                    interval = 2000;
                    if (handler != null) {
                        handler.obtainMessage(2).sendToTarget();
                    }
                }

                try {
                    sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
