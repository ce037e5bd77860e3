/*
 * Baidu cyberplayer video view that, in both constructors, hands the player the static access key
 * pair and, when LibDirUtil returns a non-empty path, a native library directory; setVideoSize
 * resizes the view through its layout params.
 */
package net.ixleria.koolearnvideolib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.baidu.cyberplayer.core.BVideoView;

import net.ixleria.koolearnvideolib.util.LibDirUtil;

public class BIxleriaVideoView extends BVideoView{
    
	/**
	 * Both keys are read in each constructor, so a change affects only views created afterwards.
	 */
	public static String accessKey="YOUR_BAIDU_ACCESS_KEY";
	public static String secretKey = "YOUR_BAIDU_SECRET_KEY";
	/*
	 * 提供setLayoutParams()方法,用于动态调整播放界面布局
	 * */
	
	public BIxleriaVideoView(Context context) {
		super(context);
		setAKSK(accessKey, secretKey);
		if(!"".equals(LibDirUtil.getLibDir(context)))
			setNativeLibsDirectory(LibDirUtil.getLibDir(context));
	}
	
	public BIxleriaVideoView(Context context, AttributeSet attrs) {
		super(context,attrs);
		setAKSK(accessKey, secretKey);
		if(!"".equals(LibDirUtil.getLibDir(context)))
			setNativeLibsDirectory(LibDirUtil.getLibDir(context));
	}

	/**
	 * Throws NullPointerException if the view has no layout params yet, for example before it is
	 * added to a parent.
	 */
	public void setVideoSize(int width, int height) {
		ViewGroup.LayoutParams lp =getLayoutParams();
        lp.height = height;
        lp.width = width;
        this.setLayoutParams(lp);
		System.out.println("lp width"+lp.width+"lp height--"+lp.height);
		
	}
	
}
