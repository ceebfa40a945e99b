/*
 * Holds one location sample; f_checkmylocxystate returns true only when x lies outside -1 to 1, so
 * the 0.0 default counts as unset.
 */
package valsaren;

public class o_mylocdata {
	//坐标和半径
	public double g_mylocx = 0.0;
	public double g_mylocy = 0.0;
	//半径
	public float g_radius = 0;
	//速度
	public double g_speed = 0.0;
	public float g_direction = 0;
	
	//校验坐标的合法性
	public boolean f_checkmylocxystate()
	{
		boolean v_rs = false;
		if ((this.g_mylocx < -1) || (this.g_mylocx > 1))
		{
			v_rs = true;
		}
		return  v_rs;
	}
}
