/*
 * Ties the gateway token query to China Unicom by handing OperatorType.CU to GatewayTokenQuery;
 * the class adds nothing else.
 */
package operator;

import cc.quicklogin.sdk.open.OperatorType;

public class UnicomOperatorQuery extends GatewayTokenQuery {

    public UnicomOperatorQuery() {
        super(OperatorType.CU);
    }
}
