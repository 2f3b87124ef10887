/*
 * Empty model for the About screen, needed only to satisfy the presenter's constructor.
 */
package com.taltalia.ubell.me.model;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.ubell.me.contract.AboutContract;

public class AboutModel extends BaseModel2 implements AboutContract.Model
{
}
