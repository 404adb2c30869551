/*
 * Scrambles a byte array in place by swapping bytes at positions taken from a 2048-entry index
 * table. SetSeed builds that table from a seed and a version using a multiplicative generator. It
 * reduces each entry to 0..2047 and then reorders the entries in groups of 64 through
 * Position_confusion. Array_Encrypt and Array_Decrypt both read the table, so SetSeed must run
 * with the same arguments before either of them. Decryption replays the same swaps in reverse
 * order, which undoes them because each swap is its own inverse.
 */
package com.eldanex.encrypt;

/*
 * 文件加密算法
 * 利用位置混淆进行加密
 */
public class FileEncrypt {

	/**
	 * Serves as the table length, the block length in bytes, and the divisor that keeps table
	 * entries in 0..BLOCK_SIZE-1.
	 */
	private static int BLOCK_SIZE = 2048;
	private int[] m_nPermutePosition = new int[BLOCK_SIZE]; // 位置混淆
	private int[] anPosInfo;
	private boolean m_bSetSeedFlag = false;

	public FileEncrypt() {
	}

	// 根据种子和版本生成置乱表
	public void SetSeed(int anSeed, int anVer) {
		m_bSetSeedFlag = true;
		long anTemp = 0;
		int[] ver = new int[] { 1601, 1699, 16807, 1597, 1423, 1109, 1451,
				1627, 1459, 1277};
		
		anTemp = (anSeed * 163);
			anTemp = anTemp & (0x8fffffff);			
			if( anTemp < 0 )
			{
				 anTemp = 0xFFFFFFFFL & (anTemp);
				 m_nPermutePosition[0] = (int)((anTemp + 5253) >> 4);
			}
			else
			 m_nPermutePosition[0] = (int) ((anTemp + 5253) >> 4);
		

		for (int i = 0; i < BLOCK_SIZE - 1; i++) {
			// Each entry is the previous one times a multiplier chosen by anVer % 10 (for example,
			// version 13 uses the fourth multiplier), then masked and reduced modulo 2147483647.
			anTemp = m_nPermutePosition[i] * ver[anVer % 10];
			anTemp = (anTemp) & (0x8fffffff);
			if( anTemp <0 )
			   m_nPermutePosition[i + 1] = (int) (( anTemp & 0xFFFFFFFFL ) % 2147483647L);
			else
				m_nPermutePosition[i+1] = (int)( anTemp % 2147483647 );
		}
		for (int i = 0; i < BLOCK_SIZE; i++) {
			m_nPermutePosition[i] = (m_nPermutePosition[i]) % BLOCK_SIZE; // 置乱数据在0到BLOCK_SIZE-1之间
		}
		Position_confusion(m_nPermutePosition, BLOCK_SIZE);
	}

	public byte[] Array_Encrypt(byte[] data, int dataLen) {
		byte temp;
		if (m_bSetSeedFlag) {
		}
		int i = 0, j = 0;
		int m = 0;
		int n = dataLen;
		m = dataLen / BLOCK_SIZE; //加密块数
		
		for (i = 0; i < m; i++) {
			// Only even offsets start a swap, but their partners can be any offset in the block,
			// so odd bytes still move.
			for (j = 0; j < BLOCK_SIZE; j = j + 2) {			
					temp = data[i * BLOCK_SIZE + j];
					data[i * BLOCK_SIZE + j] = data[m_nPermutePosition[j] + i
							* BLOCK_SIZE];
					data[m_nPermutePosition[j] + i * BLOCK_SIZE] = temp;

			}
			n = n - BLOCK_SIZE;
		}

		// Handles a tail shorter than a block: dataLen 5000 gives m = 2 and n = 904, so taking
		// entries mod 904 keeps the swaps inside bytes 4096..4999, and a one-byte tail is left as
		// is.
		if (n > 1) {
			for (i = 0; i < n; i++) { //如果有剩余，进行加密
				temp = data[m * BLOCK_SIZE + i];
				data[m * BLOCK_SIZE + i] = data[m_nPermutePosition[i] % n + m
						* BLOCK_SIZE];
				data[m_nPermutePosition[i] % n + m * BLOCK_SIZE] = temp;
			}
		}
		return data;
	}

	// 注意解密时，交换顺序与加密相反
	public byte[] Array_Decrypt(byte[] data, int dataLen) {
		m_bSetSeedFlag = true;
		byte temp;
		int i = 0, j = 0;
		int m = dataLen / BLOCK_SIZE;
		int n = dataLen;

		for (i = 0; i < m; i++) {
			// Visits the same even offsets from 2046 down to 0, so each swap undoes its
			// counterpart from encryption.
			for (j = BLOCK_SIZE - 2; j >= 0; j = j - 2) {			
					temp = data[i * BLOCK_SIZE + j];
					data[i * BLOCK_SIZE + j] = data[m_nPermutePosition[j] + i
							* BLOCK_SIZE];
					data[m_nPermutePosition[j] + i * BLOCK_SIZE] = temp;

			}
			n = n - BLOCK_SIZE;
		}
		if (n > 1) {
			for (i = n - 1; i >= 0; i--) {
				temp = data[m * BLOCK_SIZE + i];
				data[m * BLOCK_SIZE + i] = data[m_nPermutePosition[i] % n + m
						* BLOCK_SIZE];
				data[m_nPermutePosition[i] % n + m * BLOCK_SIZE] = temp;
			}
		}
		return data;

	}

	// 位置混淆
	protected void Position_confusion(int[] data, int dataLen) {
		int[] iptable = new int[] { 58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44,
				36, 28, 20, 12, 4, 62, 54, 46, 38, 30, 22, 14, 6, 0, 56, 48,
				40, 32, 24, 16, 8, 57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43,
				35, 27, 19, 11, 3, 61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47,
				39, 31, 23, 15, 7 };
		// The 2048 entries form 32 groups of 64, and each entry swaps with the position given by
		// iptable in its group, so values are only moved and never changed.
		int m = dataLen / 64;
		int temp = 0;
		for (int i = 0; i < m; i++) {
			for (int j = 0; j < 64; j++) {
				temp = data[i * 64 + j];
				data[i * 64 + j] = data[iptable[j] + i * 64];
				data[iptable[j] + i * 64] = temp;
			}
		}
	}

}
