/*
 * Takes the answer of one carrier query and forwards it to the manager as a login result. It pairs
 * the task that started the query with the OperatorInfo that collects per-carrier status. The
 * task's fields supply the token, mobile, auth code, expiry and carrier app id passed on. Each
 * carrier maps to a fixed request type for reportResult: CM 1, CU 2, CT 3.
 */
package quicklogin.core;

import cc.quicklogin.sdk.open.OperatorType;

import util.Logger;

import model.OperatorInfo;

import operator.OperatorQueryCallback;

public  class OperatorCallback implements OperatorQueryCallback {

    private final OperatorTask operatorTask;
    private final OperatorInfo operatorInfo;

    public OperatorCallback(OperatorTask operatorTask, OperatorInfo operatorInfo) {
        this.operatorTask=operatorTask;
        this.operatorInfo=operatorInfo;
    }

    @Override
    public void onResult(OperatorType operator, int statusCode, String message, String token) {
        // The elapsed time runs from the task's startTime, which is when the whole pre-fetch call
        // began, not when this query started.
        Logger.debug("运营商："+operator+"，耗时："+ (System.currentTimeMillis()-operatorTask.startTime) +"毫秒");
        switch (operator) {
            case CU:
                // On status 0 the carrier token goes in as reportResult's traceId argument, which
                // pairs it with the mobile number to build the operator token.
                if(statusCode==0){
                    operatorTask.manager.reportResult(2,operatorTask.token,token,operatorTask.mobile,operatorTask.authCode,operatorTask.expiredTime,operatorTask.operatorAppId);
                }else {

                    // On a failed query the carrier's code is set to 1 and its message is kept. A
                    // result is still reported, with a null carrier token, so the flow continues
                    // with the upstream token alone.
                    operatorInfo.setUnicomCode(1);
                    operatorInfo.setUnicomMessage(message);
                    operatorTask.manager.reportResult(2,operatorTask.token,null,operatorTask.mobile,operatorTask.authCode,operatorTask.expiredTime,operatorTask.operatorAppId);
                }
                break;
            case CM:
                if(statusCode==0){
                    operatorTask.manager.reportResult(1, operatorTask.token,token,operatorTask.mobile,operatorTask.authCode,operatorTask.expiredTime,operatorTask.operatorAppId);
                }else {
                    operatorInfo.setMobileCode(1);
                    operatorInfo.setMobileMessage(message);

                    operatorTask.manager.reportResult(1, operatorTask.token,null,operatorTask.mobile,operatorTask.authCode,operatorTask.expiredTime,operatorTask.operatorAppId);
                }
                break;
            // Any operator value other than CU, CM and CT matches no case, and nothing is
            // reported.
            case CT:
                if(statusCode==0){
                    operatorTask.manager.reportResult(3, operatorTask.token,token,operatorTask.mobile,operatorTask.authCode,operatorTask.expiredTime,operatorTask.operatorAppId);
                }else {
                    operatorInfo.setTelecomCode(1);
                    operatorInfo.setTelecomMessage(message);
                    operatorTask.manager.reportResult(3, operatorTask.token,null,operatorTask.mobile,operatorTask.authCode,operatorTask.expiredTime,operatorTask.operatorAppId);
                }
                break;
        }
    }



}
