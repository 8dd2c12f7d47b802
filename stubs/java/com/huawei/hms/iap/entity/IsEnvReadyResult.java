// Stand-in for the answer of the HMS in-app purchase environment check.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
