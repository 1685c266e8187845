/*
 * Groups four string identifiers for a fund-authorization operation lookup; renaming a field
 * breaks the by-name copy.
 */
package com.brivitra.payment.application.command;

import lombok.Data;

/**
 * 资金授权操作查询命令，按属性名复制到 AliFundAuthOperationDetailQuery
 */
@Data
public class AliFundAuthOperationDetailQueryCommand {
    private String authNo;
    private String outOrderNo;
    private String operationId;
    private String outRequestNo;
}
