// Stand-in for Huawei's HMF Task: an answer that arrives later, on the main thread.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
  private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
  private final List<OnFailureListener> failureListeners = new ArrayList<>();
  private boolean complete;
  private T result;
  private Exception exception;

  /** A task that succeeds with the result once the main looper runs. */
  public static <T> Task<T> success(T result) {
    return later(result, null);
  }

  /** A task that fails with the exception once the main looper runs. */
  public static <T> Task<T> failure(Exception exception) {
    return later(null, exception);
  }

  private static <T> Task<T> later(final T result, final Exception exception) {
    final Task<T> task = new Task<>();
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        task.complete = true;
        task.result = result;
        task.exception = exception;
        task.notifyListeners();
      }
    });
    return task;
  }

  public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
    successListeners.add(listener);
    notifyListeners();
    return this;
  }

  public Task<T> addOnFailureListener(OnFailureListener listener) {
    failureListeners.add(listener);
    notifyListeners();
    return this;
  }

  private void notifyListeners() {
    if (!complete) {
      return;
    }
    if (exception == null) {
      for (OnSuccessListener<? super T> listener : successListeners) {
        listener.onSuccess(result);
      }
    } else {
      for (OnFailureListener listener : failureListeners) {
        listener.onFailure(exception);
      }
    }
    successListeners.clear();
    failureListeners.clear();
  }
}
