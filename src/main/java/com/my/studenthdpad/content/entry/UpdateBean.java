/*
 * Models an update-check response: an int ret, a msg string and a DataEntity describing one
 * release, with its version, download url, md5, name, description, content length and the force
 * and update flags. DataEntity is a non-static inner class, so creating one needs an enclosing
 * UpdateBean instance. Alongside the response values it keeps caller-set state (apiService,
 * readLength, savePath, size) that this class never reads itself.
 */
package com.my.studenthdpad.content.entry;

import com.my.studenthdpad.content.api.ApiService;

/**
 * 升级bean
 */
public class UpdateBean {

  private int ret;
  private String msg;
  private DataEntity data;
  public void setRet(int ret) {
    this.ret = ret;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setData(DataEntity data) {
    this.data = data;
  }

  public int getRet() {
    return ret;
  }

  public String getMsg() {
    return msg;
  }

  public DataEntity getData() {
    return data;
  }

  /**
   * Inner rather than nested: each DataEntity holds a hidden reference to the UpdateBean that
   * created it.
   */
  public class DataEntity {
    private String ver;
    private String url;
    private String md5;
    private String name;
    private String desc;
    private long contentLength;
    /**
     * force and update are ints, not booleans, and this class gives no meaning to their values.
     */
    private int force;
    private int update;

    /**
     * Written only through setApiService and read only through getApiService; nothing else here
     * touches it.
     */
    private ApiService apiService;
    private long readLength;
    private String savePath;
    /**
     * size is a String while contentLength is a long, and nothing here keeps the two in step.
     */
    private String size;
    public void setVer(String ver) {
      this.ver = ver;
    }

    public void setSize(String size) {
      this.size = size;
    }
    public void setReadLength(long readLength) {
      this.readLength = readLength;
    }

    public void setSavePath(String savePath) {
      this.savePath = savePath;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setUpdate(int update) {
      this.update = update;
    }

    public void setForce(int force) {
      this.force = force;
    }

    public void setContentLength(long contentLength) {
      this.contentLength = contentLength;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public void setDesc(String desc) {
      this.desc = desc;
    }

    public void setMd5(String md5) {
      this.md5 = md5;
    }

    public String getVer() {
      return ver;
    }

    public String getSize() {
      return size;
    }
    public long getReadLength() {
      return readLength;
    }

    public String getSavePath() {
      return savePath;
    }

    public String getName() {
      return name;
    }

    public int getUpdate() {
      return update;
    }

    public int getForce() {
      return force;
    }

    public long getContentLength() {
      return contentLength;
    }

    public String getUrl() {
      return url;
    }

    public String getDesc() {
      return desc;
    }

    public String getMd5() {
      return md5;
    }

    public ApiService getApiService() {
      return apiService;
    }

    public void setApiService(ApiService apiService) {
      this.apiService = apiService;
    }
  }
}
