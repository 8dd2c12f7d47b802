// Stand-in for Huawei's HMF failure listener.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
  void onFailure(Exception e);
}
