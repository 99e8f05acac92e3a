/*
 * Immutable pair of balance and history; Lombok's @Data generates the two-argument constructor,
 * getters, equals, hashCode and toString.
 */
package com.rendarex.sdk.activity.credit;

import com.rendarex.data.model.CreditTransaction;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
class CreditViewModel {

  private final BigDecimal credit;
  private final List<CreditTransaction> history;

}
