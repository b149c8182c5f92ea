/*
 * One firefly. Draw paints the glow sprite and pulses its brightness. It then turns the heading
 * toward the target by a limited angle and moves, picking a new random target on arrival. Speed
 * eases towards TargetSpeed, which FireFlies raises while a finger is down.
 */
package quatano.fireflies.radhe.maa;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

class Flie {
    float LastDis=0,CurDis=0;
    public static Rect SrcRect;
    public  float Size=FireFlies.rnd.nextFloat()*0.25f+0.25f;
    public float X,Xt,Y,Yt;
    double Angle=1.57f,Anglet=0;
    /**
     * Base speed starts in [1,21) and is divided by 4 with probability 3/4. speedt starts at 0, so
     * each fly accelerates from rest.
     */
    double speed=(FireFlies.rnd.nextDouble()*20)+1,speedt,TargetSpeed;
    Paint P=new Paint();
    Paint paint;
    int CurFrame=0;
    int Vis;
    int VisSpd;
    int VisDir;
    public Flie(int X,int Y)
    {
        paint=new Paint();
        if (FireFlies.rnd.nextDouble()*4<3)speed/=4;
        TargetSpeed=speed;
        this.X=X;this.Y=Y;
        Xt =X;this.Yt =Y;
        Angle=FireFlies.rnd.nextFloat()*Math.PI-Math.PI*2;
        Vis=FireFlies.rnd.nextInt(150)+105;
        VisSpd=FireFlies.rnd.nextInt(5)+5;
        VisDir=FireFlies.rnd.nextInt(2);
        if (VisDir==0)VisDir=-1;
    }
    /**
     * The rectangle grows with Vis, so brighter flies light a larger patch; Size 0.4, sprite width
     * 108 and Vis 200 give a width of 172.8.
     */
    public RectF Pos( ) {
        return new RectF(X ,Y ,(X + (Size * FireFlies.bmp_flies.getWidth()*Vis/50)), (Y + (Size * FireFlies.bmp_flies.getHeight()*Vis/50)));
    }
    public void SetNextPoint(int X1, int Y1) {
        Xt =X1;Yt =Y1;
        CurDis=(this.X-Xt)*(this.X-Xt)+(Y-Yt)*(Y-Yt);
    }
    public Boolean Draw( Canvas c) {

        Matrix M=new Matrix();
        M.preTranslate(-Size * FireFlies.bmp_flies.getWidth(),-Size * FireFlies.bmp_flies.getHeight());M.postScale(Size, Size); M.postRotate((float)(-Angle*180/Math.PI+90));M.postTranslate(X, Y);
        P.setAlpha(Vis);
        c.drawBitmap(FireFlies.bmp_flies, M,P);

        // Pulse the brightness between 100 and 255
        Vis+=VisDir*VisSpd;
        if (Vis>255||Vis<100){
            VisDir=-VisDir;
            Vis+=VisDir*VisSpd;
        }


        // Measured so that X -= cos and Y += sin move toward the target.
        Anglet=Math.atan2(Yt -Y,X - Xt);
        CurDis=(X-Xt)*(X-Xt)+(Y-Yt)*(Y-Yt);
        // Target reached: pick a new random one
        if (LastDis>CurDis&&(LastDis<50*50))
        {
            SetNextPoint(FireFlies.rnd.nextInt(c.getWidth()), FireFlies.rnd.nextInt(c.getHeight()));
        }
        LastDis=CurDis;
        double Diff=Angle-Anglet;
        // Takes the shorter way round when the gap exceeds half a turn.
        if (!(Math.abs(Diff)<(Math.PI))){       Diff-=Math.signum(Diff)*(2* Math.PI);}
        // Steps speedt by 1 toward TargetSpeed each frame; from 0 toward 3.5 it goes 1, 2, 3, 4
        // and then alternates between 3 and 4.
        speedt-=Math.signum(speedt-TargetSpeed);
        // speedt also caps the turn in degrees per frame; a smaller remaining gap snaps the
        // heading to the target.
        if ((Math.abs(Diff))>((speedt) * Math.PI) / 180) {
            Angle += ((-speedt) * Math.signum(Diff) * Math.PI) / 180;
        } else Angle = Anglet;
        while (Angle>Math.PI)Angle-=Math.PI*2;
        while (Angle<-Math.PI)Angle+=Math.PI*2;

        X-= speedt*Math.cos(Angle);Y+=speedt*Math.sin(Angle);

        return true;
    }
}
