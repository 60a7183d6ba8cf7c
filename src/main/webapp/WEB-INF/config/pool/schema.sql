-- Tables of the base server and the seed rows a job needs (run when a table is missing)
CREATE TABLE SL_XTCS (CSXH VARCHAR2(10), SWJG_DM VARCHAR2(11) DEFAULT 'SYSTEM', CSMC VARCHAR2(100), CSNR VARCHAR2(500), PRIMARY KEY (CSXH, SWJG_DM));
INSERT INTO SL_XTCS (CSXH, SWJG_DM, CSMC, CSNR) VALUES ('00041', 'SYSTEM', '运维服务是否启用', 'Y');
