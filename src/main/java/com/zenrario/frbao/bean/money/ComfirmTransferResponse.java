/*
 * Subclass adding no members, so it carries exactly the fields BaseResponse defines.
 */
package com.zenrario.frbao.bean.money;

import com.zenrario.frbao.bean.BaseResponse;

public class ComfirmTransferResponse extends BaseResponse {
}
