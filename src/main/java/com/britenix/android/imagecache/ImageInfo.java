/*
 * Holds an image URL with a timestamp and treats two instances as equal when their URLs match,
 * whatever their timestamps, so a hash-based collection keeps at most one entry per URL.
 */
package com.britenix.android.imagecache;

public class ImageInfo {
    private String imageUrl = "";
    private long timeStamp = 0L;
    
    public ImageInfo(String imageUrl, long timeStamp){
        this.imageUrl = imageUrl;
        this.timeStamp = timeStamp;
    }
    
    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(this == obj){
            return true;
        }else if(this.getClass() != obj.getClass() || !(obj instanceof ImageInfo)){
            return false;
        }
        
        ImageInfo imgInfo = (ImageInfo)obj;
        if(imageUrl.equals(imgInfo.getImageUrl())){
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return imageUrl.hashCode();
    }
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    /**
     * Changing the URL changes hashCode, so an instance stored in a HashSet or used as a HashMap
     * key must not have its URL changed while there.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    public long getTimeStamp() {
        return timeStamp;
    }
    
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
