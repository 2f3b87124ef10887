package com.taltalia.ubell.main.model;

import com.velvelix.mvpart.core.BaseModel2;
import com.taltalia.ubell.main.contract.MeContract;

/**
 * Empty model; Model declares no methods.
 */
public class MeModel extends BaseModel2 implements MeContract.Model {
}
