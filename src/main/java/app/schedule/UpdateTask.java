/*
 * Runs on a worker thread: holding worker.lock, it waits on ready, runs the task, clears it and
 * signals done, repeating until stopped is set or the wait is interrupted.
 */
package app.schedule;

class UpdateTask implements Runnable {

  final Worker worker;

  UpdateTask(Worker worker) {
    this.worker = worker;
  }

  @Override
  public void run() {
    try {
      worker.lock.lock();
      while (!worker.stopped.get()) {
        worker.ready.await();
        try { worker.task.run(); }
        catch(Exception e) { e.printStackTrace(); }
        worker.task = null;
        worker.done.signal();
      }
    } catch (InterruptedException e) {
      return;
    } finally {
      worker.lock.unlock();
    }
  }
}
