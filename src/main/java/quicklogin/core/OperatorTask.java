/*
 * Runs the per-carrier token queries for one login attempt on the manager's single-thread
 * executor. It carries the values an earlier step produced: token, mobile, auth code, expiry,
 * carrier app id and start time. OperatorCallback reads these values when a query answers. run()
 * builds the carrier configs for the chosen operator. Then, for each of the three carriers, it
 * either starts a query with one shared callback or marks that carrier as not supported.
 */
package quicklogin.core;

import cc.quicklogin.sdk.open.OperatorType;

import util.Logger;

import model.OperatorInfo;

import operator.CmccOperatorQuery;
import operator.OperatorInfoFactory;
import operator.TelecomOperatorQuery;
import operator.UnicomOperatorQuery;

public class OperatorTask implements Runnable{

    public final QuickLoginManager manager;
    public final OperatorType operator;
    public final long startTime;
    public final String token;
    public final String mobile;
    public final String authCode;
    public final int expiredTime;
    public final String operatorAppId;


    public OperatorTask(QuickLoginManager manager,OperatorType operator,long startTime,String token,String mobile,String authCode,int expiredTime,String operatorAppId) {
        this.manager=manager;
        this.operator=operator;
        this.startTime=startTime;
        this.token=token;
        this.mobile=mobile;
        this.authCode=authCode;
        this.expiredTime=expiredTime;
        this.operatorAppId=operatorAppId;
    }

    @Override
    public void run() {
        // One OperatorInfo and one callback serve all three queries, so failure status written for
        // any carrier ends up in the same object.
        OperatorInfo operatorInfo= OperatorInfoFactory.create(manager.appContext,manager.appKey,operator);
                OperatorCallback cb = new OperatorCallback(OperatorTask.this,operatorInfo);
                Logger.debug("operatorInfo=="+operatorInfo);

                if(operatorInfo.getMobileConfig()!=null){
                    new CmccOperatorQuery().query(manager.appContext, operatorInfo.getMobileConfig(), cb);
                }else {
                    // With no config, the query is skipped and code 1 plus a not-supported message
                    // is stored. This is the same marking the callback uses for a failed query.
                    operatorInfo.setMobileCode(1);
                    operatorInfo.setMobileMessage("暂不支持中国移动");
                }

                    if(operatorInfo.getUnicomConfig()!=null){
                    new UnicomOperatorQuery().query(manager.appContext, operatorInfo.getUnicomConfig(), cb);
                }else {
                        operatorInfo.setUnicomCode(1);
                        operatorInfo.setUnicomMessage("暂不支持中国联通");
                }

                        if(operatorInfo.getTelecomConfig()!=null){
                    new TelecomOperatorQuery().query(manager.appContext, operatorInfo.getTelecomConfig(), cb);
                }else {
                            operatorInfo.setTelecomCode(1);
                            operatorInfo.setTelecomMessage("暂不支持中国电信");
                }



    }
}
