/*
 * Class with no fields or methods; unlike the other response types here, it does not extend
 * BaseResponse.
 */
package com.zenrario.frbao.bean.money;

public class CommunityUserSelectDataResponse {
}
