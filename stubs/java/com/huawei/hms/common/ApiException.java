// Stand-in for the HMS ApiException: a failed call with its Status.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
  protected final Status status;

  public ApiException(Status status) {
    super("status " + status.getStatusCode());
    this.status = status;
  }

  public int getStatusCode() {
    return status.getStatusCode();
  }
}
