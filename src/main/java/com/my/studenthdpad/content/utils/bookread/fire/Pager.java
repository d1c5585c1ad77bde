/*
 * Draws a page-curl effect over two bitmaps, driven by touchPoint and a corner point. Each onDraw
 * first runs calcPoints to derive the fold line and its curve points. It then draws, in turn, the
 * front page outside the lifted region, the back page inside it, the edge shadows, and the
 * mirrored underside of the flap. drawFrontPage rebuilds foldPath, which the later draws clip
 * against, and drawFoldPage sets rotateDegrees for drawBackPage, so this order is required.
 * computeScroll moves touchPoint along the scroller and redraws, which animates the curl.
 */
package com.my.studenthdpad.content.utils.bookread.fire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Scroller;

/**
 * 自定义视图 控制绘制效果
 * 
 * 
 */
public class Pager extends View {
	/**
	 * Set by setScreen; calcPoints uses the width to keep the fold on the page, and
	 * drawFoldShadows uses the height.
	 */
	private int mWidth, mHeight;
	Bitmap bitmapBack;// 后页图片
	Bitmap bitmapFront;// 前页图片
	Paint mPaint;
	PointF touchPoint;// 手指触摸点
	PointF leftPoint, topPoint, rightPoint, cornerBottom;// 边线绘制角中点位置坐标
	PointF controlTop, crossBottom; // 顶边折点，底边交点
	PointF crossRight, controlBottom;// 底边折点，底边交点
	float mx, my; // 点中点坐标
	private int cornerX, cornerY;// 角坐标点
	boolean isLeft;
	float touchDistance;// 存存点击点，矩形宽度

	ColorMatrixColorFilter shadowFilter;// 颜色过滤器
	float[] colorMatrix;// 颜色矩阵
	float shadowWidth;// 阴影宽度
	float rotateDegrees;// 旋转角度
	// 四个阴影边DrawBle
	GradientDrawable cornerShadowRight, cornerShadowLeft, edgeShadowRight, edgeShadowLeft;
	//四个折叠阴影DrawBle
	GradientDrawable backShadowLeft, backShadowRight, foldShadowLeft, foldShadowRight;
	
	private Path foldPath, clipPath;// 绘制不同区域的路径
	Matrix mMatrix;// 处理点 阴影绘制，角发射的映射光线的矩阵

	public Pager(Context context) {
		super(context);
		mPaint = new Paint();
		touchPoint = new PointF();
		leftPoint = new PointF();
		topPoint = new PointF();
		rightPoint = new PointF();
		cornerBottom = new PointF();
		controlTop = new PointF();
		controlBottom = new PointF();
		foldPath = new Path();
		clipPath = new Path();
		mMatrix = new Matrix();
		// Row-major 3x3 values for mMatrix; drawBackPage overwrites entries 0, 1, 3 and 4, and the
		// rest stay as set here.
		colorMatrix = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 1.0f };// 3x3矩阵，最后一项为1
		scroller = new Scroller(context);
		// 阴影由深到浅，方向与各自绘制的一侧一致
		int[] shadowColors = { 0x80111111, 0x00111111 };
		cornerShadowRight = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
		cornerShadowLeft = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
		edgeShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
		edgeShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
		backShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
		backShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
		foldShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
		foldShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
	}

	// 设置图片
	public void setBitmaps(Bitmap bitmapFront, Bitmap bitmapBack) {
		this.bitmapFront = bitmapFront;
		this.bitmapBack = bitmapBack;
	}

	// 设置屏幕
	public void setScreen(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xffaaaaaa);//灰色
		//计算坐标
		calcPoints();
		//绘制正面图片
		drawFrontPage(canvas, bitmapFront, foldPath);
		//绘制折页图片
		drawFoldPage(canvas, bitmapBack);
		//绘制折叠阴影
		drawFoldShadows(canvas);
		//绘制背面图片
		drawBackPage(canvas, bitmapFront);
	}

	// 计算翻页各关键点的坐标
	private void calcPoints() {
		// The fold line is the perpendicular bisector from touch to corner; topPoint and
		// rightPoint are where it meets the corner's horizontal and vertical edges. With corner
		// (800,1000) and touch (600,800): m is (700,900), topPoint.x = 700 - 100*100/100 = 600,
		// and rightPoint.y = 800.
		mx = (touchPoint.x + cornerX) / 2;//触摸点与角点的中点
		my = (touchPoint.y + cornerY) / 2;
		topPoint.x = mx - (cornerY - my) * (cornerY - my) / (cornerX - mx);
		topPoint.y = cornerY;
		rightPoint.x = cornerX;
		rightPoint.y = my - (cornerX - mx) * (cornerX - mx) / (cornerY - my);
		// 重新设置顶点
		leftPoint.x = topPoint.x - (cornerX - topPoint.x) / 2;
		leftPoint.y = cornerY;

		// If the touch is inside the width but leftPoint falls outside it, the touch is pulled
		// back toward the corner along the same line. A negative leftPoint.x is first mirrored to
		// mWidth minus it. Both touch-to-corner distances are then scaled by mWidth / leftPoint.x,
		// and every point is recomputed.
		if (touchPoint.x > 0 && touchPoint.x < mWidth) {
			if (leftPoint.x < 0 || leftPoint.x > mWidth) {
				if (leftPoint.x < 0)
					leftPoint.x = mWidth - leftPoint.x;

				float f1 = Math.abs(cornerX - touchPoint.x);
				float f2 = mWidth * f1 / leftPoint.x;
				touchPoint.x = Math.abs(cornerX - f2);

				float f3 = Math.abs(cornerX - touchPoint.x) * Math.abs(cornerY - touchPoint.y) / f1;
				touchPoint.y = Math.abs(cornerY - f3);

				mx = (touchPoint.x + cornerX) / 2;
				my = (touchPoint.y + cornerY) / 2;
				topPoint.x = mx - (cornerY - my) * (cornerY - my) / (cornerX - mx);
				topPoint.y = cornerY;
				rightPoint.x = cornerX;
				rightPoint.y = my - (cornerX - mx) * (cornerX - mx) / (cornerY - my);
				leftPoint.x = topPoint.x - (cornerX - topPoint.x) / 2;
			}
		}

		// leftPoint and cornerBottom lie half the corner-to-fold distance further along each edge:
		// in the example, leftPoint.x = 600 - 200/2 = 500 and cornerBottom.y = 800 - 200/2 = 700.
		cornerBottom.x = cornerX;
		cornerBottom.y = rightPoint.y - (cornerY - rightPoint.y) / 2;

		touchDistance = (float) Math.hypot((touchPoint.x - cornerX), (touchPoint.y - cornerY));

		// 控制点中点
		crossBottom = getIntersection(touchPoint, topPoint, leftPoint, cornerBottom);
		crossRight = getIntersection(touchPoint, rightPoint, leftPoint, cornerBottom);
		// controlTop is the point at t = 0.5 on the quadratic curve from leftPoint via topPoint to
		// crossBottom, weighted a quarter, a half and a quarter; controlBottom is the same for the
		// other curve.
		controlTop.x = (leftPoint.x + 2 * topPoint.x + crossBottom.x) / 4;
		controlTop.y = (2 * topPoint.y + leftPoint.y + crossBottom.y) / 4;
		controlBottom.x = (cornerBottom.x + 2 * rightPoint.x + crossRight.x) / 4;
		controlBottom.y = (2 * rightPoint.y + cornerBottom.y + crossRight.y) / 4;
	}

	// 计算交点
	public PointF getIntersection(PointF pt1, PointF pt2, PointF pt3, PointF pt4) {
		PointF crossP = new PointF();
		// Writes each line as y = a*x + b and solves a1*x + b1 = a2*x + b2. Vertical or parallel
		// lines are not special-cased, so float division gives infinite or NaN coordinates.
		float a1 = (pt2.y - pt1.y) / (pt2.x - pt1.x);
		float b1 = ((pt1.x * pt2.y) - (pt2.x * pt1.y)) / (pt1.x - pt2.x);

		float a2 = (pt4.y - pt3.y) / (pt4.x - pt3.x);
		float b2 = ((pt3.x * pt4.y) - (pt4.x * pt3.y)) / (pt3.x - pt4.x);
		crossP.x = (b2 - b1) / (a1 - a2);
		crossP.y = a1 * crossP.x + b1;
		return crossP;
	}

	// 绘制前页，指前页除去路径的部分，然后绘制图片
	private void drawFrontPage(Canvas canvas, Bitmap bitmap, Path pathAn) {
		foldPath.reset();
		// Outline of the lifted corner: a curve bent toward topPoint to crossBottom, straight
		// lines to the touch and to crossRight, a curve bent toward rightPoint to cornerBottom,
		// and then the corner.
		foldPath.moveTo(leftPoint.x, leftPoint.y);
		foldPath.quadTo(topPoint.x, topPoint.y, crossBottom.x, crossBottom.y);
		foldPath.lineTo(touchPoint.x, touchPoint.y);
		foldPath.lineTo(crossRight.x, crossRight.y);
		foldPath.quadTo(rightPoint.x, rightPoint.y, cornerBottom.x, cornerBottom.y);
		foldPath.lineTo(cornerX, cornerY);
		foldPath.close();

		// pathAn is the same object as foldPath, so the clip uses the outline just rebuilt.
		canvas.save();
		// DIFFERENCE leaves the page minus the lifted corner.
		canvas.clipPath(pathAn, Region.Op.DIFFERENCE);//xor路径异或  itntersect  路径交  op路径差（相减）diference 反转控制权  reverse 并（取和集）
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restore();
	}

	// 绘制折叠页面
	private void drawFoldPage(Canvas canvas, Bitmap bitmap) {
		clipPath.reset();    //创建遮罩路径
		// Intersected with foldPath, this shape leaves the part of the lifted region on the corner
		// side of the two curve midpoints, where bitmapBack is drawn.
		clipPath.moveTo(leftPoint.x, leftPoint.y);
		clipPath.lineTo(controlTop.x, controlTop.y);
		clipPath.lineTo(controlBottom.x, controlBottom.y);
		clipPath.lineTo(cornerBottom.x, cornerBottom.y);
		clipPath.lineTo(cornerX, cornerY);
		clipPath.close();

		// Angle of the fold line from topPoint to rightPoint; kept in the field because
		// drawBackPage uses it.
		rotateDegrees = (float) Math.toDegrees(Math.atan2(topPoint.x - cornerX, rightPoint.y - cornerY));
		
		int leftx;
		int rightx;
		GradientDrawable mFolderShadowDrawable;
		
		// The strip is a quarter of touchDistance wide and lies right of leftPoint when isLeft is
		// set, left of it otherwise.
		if (isLeft) {
			leftx = (int) leftPoint.x;
			rightx = (int) (leftPoint.x + touchDistance / 4);
			mFolderShadowDrawable = foldShadowRight;
		} else {
			leftx = (int) (leftPoint.x - touchDistance / 4);
			rightx = (int) leftPoint.x;
			mFolderShadowDrawable = foldShadowLeft;
		}

		canvas.save();
		canvas.clipPath(foldPath);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.rotate(rotateDegrees, leftPoint.x, leftPoint.y);// 旋转坐标系
		mFolderShadowDrawable.setBounds(leftx, (int) leftPoint.y, rightx, (int) (leftPoint.y + shadowWidth));
		mFolderShadowDrawable.draw(canvas);
		canvas.restore();
	}

	// 绘制背页
	private void drawBackPage(Canvas canvas, Bitmap bitmap) {

		// The smaller of the two integer half-offsets: with leftPoint.x 500, topPoint.x 600,
		// cornerBottom.y 700 and rightPoint.y 800, both are 50.
		float cornerWidth = Math.min(
				Math.abs((int) (leftPoint.x + topPoint.x) / 2 - topPoint.x),
				Math.abs((int) (cornerBottom.y + rightPoint.y) / 2 - rightPoint.y)
				);

		//绘制要显示的范围
		clipPath.reset();
		// Outline of the curled flap: the two curve midpoints, crossBottom, the touch and
		// crossRight.
		clipPath.moveTo(controlBottom.x, controlBottom.y);
		clipPath.lineTo(controlTop.x, controlTop.y);
		clipPath.lineTo(crossBottom.x, crossBottom.y);
		clipPath.lineTo(touchPoint.x, touchPoint.y);
		clipPath.lineTo(crossRight.x, crossRight.y);
		clipPath.close();

		int leftx,rightx;
		GradientDrawable mBackShadowDrawable;
		if (isLeft) {
			leftx = (int) (leftPoint.x - 1);
			rightx = (int) (leftPoint.x + cornerWidth + 1);
			mBackShadowDrawable = backShadowRight;
		} else {
			leftx = (int) (leftPoint.x - cornerWidth - 1);
			rightx = (int) (leftPoint.x + 1);
			mBackShadowDrawable = backShadowLeft;
		}

		canvas.save();
        //遮罩叠加后的view
		canvas.clipPath(foldPath);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		mPaint.setColorFilter(shadowFilter);//设置颜色过滤器
		float dis = (float) Math.hypot(cornerX - topPoint.x, rightPoint.y - cornerY);
		float f = (cornerX - topPoint.x) / dis;
		float f1 = (rightPoint.y - cornerY) / dis;
		// Makes a reflection across the fold line: (f, f1) is the line's unit direction, and the
		// 2x2 part is I - 2nn^T with n = (f1, -f). With topPoint (600,1000) and rightPoint
		// (800,800), f = 0.707 and f1 = -0.707, so (x, y) maps to (-y, -x) about topPoint.
		colorMatrix[0] = 1 - 2 * f1 * f1;
		colorMatrix[1] = 2 * f * f1;
		colorMatrix[3] = colorMatrix[1];
		colorMatrix[4] = 1 - 2 * f * f;
		mMatrix.reset();//重置
		mMatrix.setValues(colorMatrix);//设置矩阵
		// The two translations move the reflection's origin from (0,0) to topPoint.
		mMatrix.preTranslate(-topPoint.x, -topPoint.y);//前置平移
		mMatrix.postTranslate(topPoint.x, topPoint.y);//后置平移
		canvas.drawBitmap(bitmap, mMatrix, mPaint);
		// Cleared so that later draws with mPaint are not filtered.
		mPaint.setColorFilter(null);
		canvas.rotate(rotateDegrees, leftPoint.x, leftPoint.y);
		mBackShadowDrawable.setBounds(leftx, (int) leftPoint.y, rightx, (int) (leftPoint.y + shadowWidth));
		mBackShadowDrawable.draw(canvas);
		canvas.restore();
	}

	// 计算折叠阴影
	public void drawFoldShadows(Canvas canvas) {
		// 阴影角度
		double degree;
		if (isLeft) {
			// The sign of the y difference differs between the two sides; the angle places the
			// extra point (x, y) 35.35 units from the touch.
			degree = Math.PI / 4 - Math.atan2(topPoint.y - touchPoint.y, touchPoint.x - topPoint.x);
		} else {
			degree = Math.PI / 4 - Math.atan2(touchPoint.y - topPoint.y, touchPoint.x - topPoint.x);
		}

		double d1 = Math.cos(degree) * 35.35;
		double d2 = Math.sin(degree) * 35.35;
		float x = (float) (touchPoint.x + d1);// 添加点1
		float y;
		if (isLeft) {
			y = (float) (touchPoint.y + d2);
		} else {
			y = (float) (touchPoint.y - d2);
		}
		// First shadow: the area bounded by that point, the touch, topPoint and leftPoint, outside
		// the lifted region, gets a strip 25 wide turned along the line from the touch to
		// topPoint.
		clipPath.reset();
		clipPath.moveTo(x, y);
		clipPath.lineTo(touchPoint.x, touchPoint.y);
		clipPath.lineTo(topPoint.x, topPoint.y);
		clipPath.lineTo(leftPoint.x, leftPoint.y);
		clipPath.close();

		canvas.save();
		// DIFFERENCE keeps this shadow outside the lifted corner.
		canvas.clipPath(foldPath, Region.Op.DIFFERENCE);// 减去foldPath
		canvas.clipPath(clipPath, Region.Op.INTERSECT);// 取其交集

		int leftx;
		int rightx;
		GradientDrawable  mFolderShadowDrawable;
		
		if (isLeft) {
			leftx = (int) topPoint.x;
			rightx = (int) topPoint.x + 25;
			mFolderShadowDrawable = edgeShadowRight;
		} else {
			leftx = (int) (topPoint.x - 25);
			rightx = (int) topPoint.x + 1;
			mFolderShadowDrawable = edgeShadowLeft;
		}

		// A local variable with the field's name, so the value drawFoldPage stored stays for
		// drawBackPage.
		float rotateDegrees = (float) Math.toDegrees(Math.atan2(touchPoint.x - topPoint.x, topPoint.y - touchPoint.y));

		canvas.rotate(rotateDegrees, topPoint.x, topPoint.y);// 旋转绘制坐标系
		mFolderShadowDrawable.setBounds(leftx, (int) (topPoint.y - shadowWidth), rightx, (int) topPoint.y);
		mFolderShadowDrawable.draw(canvas);
		canvas.restore();

		
		// Second shadow: the same construction along the edge from the touch to rightPoint, with a
		// strip 25 tall.
		clipPath.reset();
		clipPath.moveTo(x, y);
		clipPath.lineTo(touchPoint.x, touchPoint.y);
		clipPath.lineTo(rightPoint.x, rightPoint.y);
		clipPath.lineTo(cornerBottom.x, cornerBottom.y);
		clipPath.close();

		canvas.save();
		canvas.clipPath(foldPath, Region.Op.DIFFERENCE);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);

		int topy;
		int bottomy;
		GradientDrawable mFolderShadowDrawableRL;

		if (isLeft) {
			topy = (int) rightPoint.y;
			bottomy = (int) (rightPoint.y + 25);
			mFolderShadowDrawableRL = cornerShadowRight;
		} else {
			topy = (int) (rightPoint.y - 25);
			bottomy = (int) (rightPoint.y + 1);
			mFolderShadowDrawableRL = cornerShadowLeft;
		}

		rotateDegrees = (float) Math.toDegrees(Math.atan2(rightPoint.y - touchPoint.y, rightPoint.x - touchPoint.x));
		canvas.rotate(rotateDegrees, rightPoint.x, rightPoint.y);

		// A negative rightPoint.y is offset by the height before x1 is measured; when x1 exceeds
		// shadowWidth, the strip is shifted left by x1.
		float f3 = rightPoint.y;
		if (f3 < 0) {
			f3 = rightPoint.y - mHeight;
		}

		int x1 = (int) Math.hypot(rightPoint.x, f3);
		if (x1 > shadowWidth) {
			mFolderShadowDrawableRL.setBounds((int) (rightPoint.x - 25) - x1, topy, (int) (rightPoint.x + shadowWidth) - x1, bottomy);
		} else {
			mFolderShadowDrawableRL.setBounds((int) (rightPoint.x - shadowWidth), topy, (int) rightPoint.x, bottomy);
		}
		mFolderShadowDrawableRL.draw(canvas);
		canvas.restore();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		// scroller 仍在滚动时更新触摸点
		if (scroller.computeScrollOffset()) {
			float x = scroller.getCurrX();
			float y = scroller.getCurrY();
			touchPoint.x = x;
			touchPoint.y = y;
			postInvalidate();
		}
	}
	Scroller scroller;

}
