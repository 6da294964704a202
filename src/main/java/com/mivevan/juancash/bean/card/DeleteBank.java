/*
 * Two public ids, card and user, with no accessors or logic.
 */
package com.mivevan.juancash.bean.card;

public class DeleteBank
{
    public long cardId;
    public long uid;
}
