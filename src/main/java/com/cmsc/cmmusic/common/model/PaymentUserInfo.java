/*
 * Holds a payer's identity ID plus creation and update times, all strings set through setters,
 * along with a raw ext map. No getters exist, so toString is the only place here that reads any of
 * the four fields.
 */
package com.cmsc.cmmusic.common.model;

import java.util.Map;

public class PaymentUserInfo
{
	  private String identityID;
	  private String createTime;
	  private String updateTime;
	  private Map ext;

	  public void setIdentityID(String identityID)
    {
          this.identityID = identityID;
    }

	  public void setCreateTime(String createTime)
    {
          this.createTime = createTime;
    }

	  public void setUpdateTime(String updateTime)
    {
          this.updateTime = updateTime;
    }

	@Override
	public String toString()
	{
		return "PaymentUserInfo [identityID=" + identityID + ", createTime="
				+ createTime + ", updateTime=" + updateTime + ", ext=" + ext
				+ "]";
	}
	  
}
