/*
 * Runs the gateway token query for operator type CM, path gateway/cm/token.
 */
package operator;

import cc.quicklogin.sdk.open.OperatorType;

public class CmccOperatorQuery extends GatewayTokenQuery {

    public CmccOperatorQuery() {
        super(OperatorType.CM);
    }
}
