/*
 * Ties the gateway token query to China Telecom by handing OperatorType.CT to GatewayTokenQuery;
 * the class adds nothing else.
 */
package operator;

import cc.quicklogin.sdk.open.OperatorType;

public class TelecomOperatorQuery extends GatewayTokenQuery {

    public TelecomOperatorQuery() {
        super(OperatorType.CT);
    }
}
