/*
 * Implements the AtomicHelper operations with plain field access inside synchronized blocks on the
 * AtomicNode. Its two get-and-clear swaps and three compare-and-set methods all lock the same
 * node, so none of them interleaves with another on that node. The two setters on WaiterNode2
 * write without any lock.
 */
package app.util;

/** {@link AtomicHelper} that guards the fields of an AtomicNode with the node's own monitor. */
public final class SynchronizedAtomicHelper extends AtomicHelper {
  @Override
  public final WaiterNode getAndSetWaiters(AtomicNode future) {
    WaiterNode currentValue;
    WaiterNode emptyNode = WaiterNode.EMPTY;
    // The write is skipped when the list already holds EMPTY, but the caller still receives the
    // previous value, EMPTY included.
    synchronized (future) {
      currentValue = future.waiters;
      if (currentValue != emptyNode) {
        future.waiters = emptyNode;
      }
    }
    return currentValue;
  }

  @Override
  public final WaiterNode2 getAndSetState(AtomicNode future) {
    WaiterNode2 currentValue;
    WaiterNode2 emptyNode = WaiterNode2.EMPTY_NODE;
    synchronized (future) {
      currentValue = future.state;
      if (currentValue != emptyNode) {
        future.state = emptyNode;
      }
    }
    return currentValue;
  }

  @Override
  public final void setNext(WaiterNode2 node, WaiterNode2 next) {
    node.b = next;
  }

  @Override
  public final void setThread(WaiterNode2 node, Thread thread) {
    node.a = thread;
  }

  @Override
  public final boolean casWaiters(AtomicNode future, WaiterNode expect, WaiterNode update) {
    synchronized (future) {
      // Comparison is by reference, so an equal but distinct object does not count as a match.
      if (future.waiters == expect) {
        future.waiters = update;
        return true;
      }
      return false;
    }
  }

  @Override
  public final boolean casValue(AtomicNode future, Object expect, Object update) {
    synchronized (future) {
      if (future.value == expect) {
        future.value = update;
        return true;
      }
      return false;
    }
  }

  @Override
  public final boolean casState(AtomicNode future, WaiterNode2 expect, WaiterNode2 update) {
    synchronized (future) {
      if (future.state == expect) {
        future.state = update;
        return true;
      }
      return false;
    }
  }
}
