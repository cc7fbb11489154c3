package app.schedule;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

// Worker: a thread (running UpdateTask) that runs the tasks handed to it one at a time; run()
// hands a task over and waits until it is done.
class Worker {
    final ReentrantLock lock = new ReentrantLock();
    final Condition ready = lock.newCondition();
    final Condition done = lock.newCondition();
    final AtomicBoolean stopped = new AtomicBoolean();
    Runnable task;
    private Thread thread;

    // Returns once the thread waits on ready, so the first hand-over is not lost.
    void start() {
        thread = new Thread(new UpdateTask(this));
        thread.start();
        lock.lock();
        try {
            while (!lock.hasWaiters(ready)) {
                lock.unlock();
                Thread.yield();
                lock.lock();
            }
        } finally {
            lock.unlock();
        }
    }

    // Once stopped, a task is dropped: the thread may have ended and would never take it.
    synchronized void run(Runnable task) throws InterruptedException {
        if (stopped.get()) {
            return;
        }
        lock.lock();
        try {
            this.task = task;
            ready.signal();
            while (this.task != null) {
                done.await();
            }
        } finally {
            lock.unlock();
        }
    }

    // Waits for a hand-over in progress, so its task still runs.
    synchronized void stop() {
        stopped.set(true);
        thread.interrupt();
    }
}
